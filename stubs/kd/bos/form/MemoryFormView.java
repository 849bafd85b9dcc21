/*
 * Stand-in of the view that the platform hands to a form plug-in: it shows nothing, and keeps
 * which controls were refreshed and which are enabled. A key is a field name, "name#row" for one
 * row, or "" for the whole form.
 */
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;

public class MemoryFormView implements IFormView {

    private final IDataModel model;
    private final List<String> refreshed = new ArrayList<>();
    private final Map<String, Boolean> enabled = new HashMap<>();

    public MemoryFormView(IDataModel model) {
        this.model = model;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public void updateView() {
        refreshed.add("");
    }

    @Override
    public void updateView(String key) {
        refreshed.add(key);
    }

    @Override
    public void updateView(String key, int rowIndex) {
        refreshed.add(key + "#" + rowIndex);
    }

    @Override
    public void setEnable(Boolean enable, String... keys) {
        for (String key : keys) {
            enabled.put(key, enable);
        }
    }

    @Override
    public void setEnable(Boolean enable, int rowIndex, String... keys) {
        for (String key : keys) {
            enabled.put(key + "#" + rowIndex, enable);
        }
    }

    /**
     * The keys refreshed so far, in order.
     */
    public List<String> getRefreshed() {
        return refreshed;
    }

    /**
     * Whether the control is enabled; null when it was never set.
     */
    public Boolean isEnabled(String key) {
        return enabled.get(key);
    }
}
