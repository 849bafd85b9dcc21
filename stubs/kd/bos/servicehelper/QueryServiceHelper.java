/*
 * Stand-in of the platform's query service, reading the stand-in's in-memory store.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    /**
     * The first stored object of the entity that meets every filter, as a flat row of the selected
     * paths under their aliases ("path as alias"); null when none does.
     */
    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObject object = BusinessDataServiceHelper.loadSingle(entity, selectFields, filters);
        if (object == null) {
            return null;
        }
        DynamicObject row = new DynamicObject();
        for (String field : selectFields.split(",")) {
            String[] pathAndAlias = field.trim().split("(?i)\\s+as\\s+");
            List<Object> found = new ArrayList<>();
            QFilter.collect(object, pathAndAlias[0].split("\\."), 0, found);
            row.set(pathAndAlias[pathAndAlias.length - 1], found.isEmpty() ? null : flat(found.get(0)));
        }
        return row;
    }

    /**
     * A reference gives its id, a multi-value field the id of its first value.
     */
    private static Object flat(Object value) {
        if (value instanceof DynamicObjectCollection) {
            DynamicObjectCollection rows = (DynamicObjectCollection) value;
            return rows.isEmpty() ? null : flat(rows.get(0).get("fbasedataid"));
        }
        return value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value;
    }
}
