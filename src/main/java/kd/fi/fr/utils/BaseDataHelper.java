/*
 * Reads the custom parameters of the fr app through the platform's parameter service.
 */
package kd.fi.fr.utils;

import kd.bos.data.ParameterHelper;

/**
 * 基础资料帮助类
 */
public class BaseDataHelper {
    /**
     * The app whose parameters are read.
     */
    private static final String appId = "fr";

    /**
     * 获取应用自定义参数
     *
     * @param name 参数标识
     * @return 参数值，未设置时为 null
     */
    public static String getAppCustomParameter(String name) {
        Object value = ParameterHelper.getAppParameter(appId, name);
        return value == null ? null : value.toString();
    }
}
