/*
 * Stand-in of the platform's data service: an in-memory store of objects by entity, which the host
 * fills with save, in place of the database.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, List<DynamicObject>> STORE = new HashMap<>();

    /**
     * Stores objects of the entity, whole, as the host's database would hold them.
     */
    public static void save(String entity, DynamicObject... objects) {
        STORE.computeIfAbsent(entity, key -> new ArrayList<>()).addAll(Arrays.asList(objects));
    }

    /**
     * Empties the store.
     */
    public static void clear() {
        STORE.clear();
    }

    /**
     * The first stored object of the entity that meets every filter, whole, entry rows included;
     * null when none does.
     */
    public static DynamicObject loadSingle(String entity, String selectProperties, QFilter[] filters) {
        for (DynamicObject object : STORE.getOrDefault(entity, new ArrayList<>())) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(object))) {
                return object;
            }
        }
        return null;
    }
}
