/*
 * Stand-in of the platform's data row, for building and testing without the host program: named
 * values in memory. A reference is another DynamicObject, an entry or a multi-value field a
 * DynamicObjectCollection.
 */
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class DynamicObject {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public Object get(String name) {
        return values.get(name);
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object getPkValue() {
        return values.get("id");
    }

    /**
     * A reference gives its id; an empty value gives 0.
     */
    public long getLong(String name) {
        Object value = values.get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value == null) {
            return 0L;
        }
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString());
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    /**
     * True, "true" and "1" hold; anything else, empty included, does not.
     */
    public boolean getBoolean(String name) {
        Object value = values.get(name);
        return value != null && ("1".equals(value.toString()) || Boolean.parseBoolean(value.toString()));
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) values.get(name);
    }

    /**
     * An entry that holds no rows yet is an empty collection, as on a loaded object.
     */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) values.computeIfAbsent(name, key -> new DynamicObjectCollection());
    }

    /**
     * The text of a multilingual field; its toString() is the text in the current language.
     */
    public Object getLocaleString(String name) {
        return values.get(name);
    }
}
