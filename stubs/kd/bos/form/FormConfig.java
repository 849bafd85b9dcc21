/*
 * Stand-in of the platform's form configuration: its plug-ins and its default list options.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.plugin.Plugin;

public class FormConfig {

    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<String, Object> listUserOption = new HashMap<>();

    public List<Plugin> getPlugins() {
        return plugins;
    }

    /**
     * The form's default list options, by name.
     */
    public Map<String, Object> getListUserOption() {
        return listUserOption;
    }
}
