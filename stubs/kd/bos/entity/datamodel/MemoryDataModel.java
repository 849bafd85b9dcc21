/*
 * Stand-in of the data model that the platform hands to a form plug-in: the values of one form,
 * in memory. A header field holds one value, an entry field one value a row.
 */
package kd.bos.entity.datamodel;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public class MemoryDataModel implements IDataModel {

    private final Set<String> headerFields;
    private final Set<String> entryFields;
    private final Map<String, Object> values = new HashMap<>();

    public MemoryDataModel(Collection<String> headerFields, Collection<String> entryFields) {
        this.headerFields = new HashSet<>(headerFields);
        this.entryFields = new HashSet<>(entryFields);
    }

    @Override
    public IDataEntityProperty getProperty(String name) {
        return headerFields.contains(name) || entryFields.contains(name) ? () -> name : null;
    }

    /**
     * Nothing in this stand-in listens for value changes, so init mode changes nothing.
     */
    @Override
    public void beginInit() {
    }

    @Override
    public void endInit() {
    }

    @Override
    public void setValue(String name, Object value) {
        setValue(name, value, 0);
    }

    @Override
    public void setValue(String name, Object value, int rowIndex) {
        values.put(key(name, rowIndex), value);
    }

    @Override
    public Object getValue(String name) {
        return getValue(name, 0);
    }

    @Override
    public Object getValue(String name, int rowIndex) {
        return values.get(key(name, rowIndex));
    }

    /**
     * A header field ignores the row, as on the platform; a field the form lacks is refused.
     */
    private String key(String name, int rowIndex) {
        if (headerFields.contains(name)) {
            return name;
        }
        if (entryFields.contains(name)) {
            return name + "#" + rowIndex;
        }
        throw new IllegalArgumentException("the form has no field " + name);
    }
}
