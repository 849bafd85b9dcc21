/*
 * Stand-in of the platform's parameter service: the apps' parameters, which the host sets, and
 * users' list options.
 */
package kd.bos.data;

import java.util.HashMap;
import java.util.Map;

public class ParameterHelper {

    private static final Map<String, Object> APP_PARAMETERS = new HashMap<>();

    /**
     * The value of the app's parameter; null when it is unset.
     */
    public static Object getAppParameter(String appId, String name) {
        return APP_PARAMETERS.get(appId + "/" + name);
    }

    /**
     * Sets the app's parameter; null unsets it.
     */
    public static void setAppParameter(String appId, String name, Object value) {
        APP_PARAMETERS.put(appId + "/" + name, value);
    }

    /**
     * The user's list options of the form. No user saves options in this stand-in, so they are
     * the form's default ones.
     */
    public static Map<String, Object> getListOptions(long userId, String billFormId,
            Map<String, Object> defaultOption, String pageId) {
        return new HashMap<>(defaultOption);
    }
}
