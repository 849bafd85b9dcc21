/*
 * Stand-in of the platform's metadata cache: one configuration a form id, made on first use.
 */
package kd.bos.form;

import java.util.HashMap;
import java.util.Map;

public class FormMetadataCache {

    private static final Map<String, FormConfig> CONFIGS = new HashMap<>();

    public static FormConfig getFormConfig(String formId) {
        return CONFIGS.computeIfAbsent(formId, key -> new FormConfig());
    }
}
