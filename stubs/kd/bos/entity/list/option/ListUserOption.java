/*
 * Stand-in of the platform's list options of a user, by name.
 */
package kd.bos.entity.list.option;

import java.util.HashMap;
import java.util.Map;

public class ListUserOption {

    private final Map<String, Object> options;

    public ListUserOption(Map<String, Object> options) {
        this.options = new HashMap<>(options);
    }

    public boolean isMergeRow() {
        return Boolean.TRUE.equals(options.get("mergeRow"));
    }

    public void setMergeRow(boolean mergeRow) {
        options.put("mergeRow", mergeRow);
    }
}
