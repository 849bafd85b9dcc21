/*
 * Stand-in of the platform's query condition. Besides the members the library calls, it can test
 * itself against a stored object, which the stand-in's queries use in place of a database.
 */
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {

    private final String property;
    private final String cp;
    private final Object value;
    private final List<String> joins = new ArrayList<>();
    private final List<QFilter> nests = new ArrayList<>();

    /**
     * @param property a dotted path, through references, entry rows and multi-value rows
     * @param cp       "=", "!=" or "in"; "=" and "!=" with a null value test for an empty value
     * @param value    the value, an array or a list for "in"
     */
    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    /**
     * Only the expression "1=1", which every object meets, is supported.
     */
    public static QFilter of(String expression) {
        if (!"1=1".equals(expression.replace(" ", ""))) {
            throw new UnsupportedOperationException(expression);
        }
        return new QFilter(null, "=", null);
    }

    /**
     * Joins the filter onto this one in place and returns this one.
     */
    public QFilter and(QFilter filter) {
        joins.add("AND");
        nests.add(filter);
        return this;
    }

    /**
     * Joins the filter onto this one in place and returns this one.
     */
    public QFilter or(QFilter filter) {
        joins.add("OR");
        nests.add(filter);
        return this;
    }

    public String toSerializedString() {
        Object shown = value instanceof Object[] ? Arrays.asList((Object[]) value) : value;
        StringBuilder text = new StringBuilder(property == null ? "1 = 1" : property + " " + cp + " " + shown);
        for (int i = 0; i < nests.size(); i++) {
            text.append(' ').append(joins.get(i)).append(" (").append(nests.get(i).toSerializedString()).append(')');
        }
        return text.toString();
    }

    /**
     * Whether the object meets this filter; joined filters are applied from left to right.
     */
    public boolean test(DynamicObject object) {
        boolean result = property == null || matches(object);
        for (int i = 0; i < nests.size(); i++) {
            boolean nested = nests.get(i).test(object);
            result = "AND".equals(joins.get(i)) ? result && nested : result || nested;
        }
        return result;
    }

    /**
     * Collects every value that the path reaches from the object: an empty reference on the way
     * gives one empty value, an entry or multi-value field gives the values of all its rows.
     */
    public static void collect(Object current, String[] path, int index, List<Object> found) {
        if (index == path.length || current == null) {
            found.add(current);
        } else if (current instanceof DynamicObjectCollection) {
            for (DynamicObject row : (DynamicObjectCollection) current) {
                collect(row, path, index, found);
            }
        } else {
            collect(((DynamicObject) current).get(path[index]), path, index + 1, found);
        }
    }

    private boolean matches(DynamicObject object) {
        List<Object> found = new ArrayList<>();
        collect(object, property.split("\\."), 0, found);
        for (Object stored : found) {
            if (compare(stored)) {
                return true;
            }
        }
        return false;
    }

    private boolean compare(Object stored) {
        switch (cp) {
            case "=":
                return same(stored, value);
            case "!=":
                return !same(stored, value);
            case "in":
                Collection<?> options = value instanceof Collection ? (Collection<?>) value : Arrays.asList((Object[]) value);
                for (Object option : options) {
                    if (same(stored, option)) {
                        return true;
                    }
                }
                return false;
            default:
                throw new UnsupportedOperationException(cp);
        }
    }

    /**
     * Compares loosely: a reference by its id, true and false as 1 and 0, an empty value as 0.
     */
    private static boolean same(Object stored, Object wanted) {
        if (wanted == null) {
            return stored == null;
        }
        return text(stored == null ? 0L : stored).equals(text(wanted));
    }

    private static String text(Object value) {
        if (value instanceof DynamicObject) {
            return text(((DynamicObject) value).getPkValue());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        return String.valueOf(value);
    }
}
