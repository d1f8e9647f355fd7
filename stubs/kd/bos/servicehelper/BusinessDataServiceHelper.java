/*
 * Stand-in for the host platform's API: loads from one in-memory store of saved records by entity
 * name. Every load returns copies, so a change stands only once it is saved.
 */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    /** entity name: id: the record as saved */
    public static final Map<String, Map<Object, DynamicObject>> STORE = new HashMap<>();

    public static DynamicObject loadSingle(Object pk, String entityName) {
        DynamicObject stored = STORE.getOrDefault(entityName, new LinkedHashMap<>()).get(pk);
        return stored == null ? null : stored.copy(false);
    }

    /** All fields are loaded, whatever selectProperties names. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject stored : STORE.getOrDefault(entityName, new LinkedHashMap<>()).values()) {
            boolean match = true;
            for (QFilter filter : filters) {
                match = match && filter.match(stored);
            }
            if (match) {
                found.add(stored.copy(false));
            }
        }
        return found.toArray(new DynamicObject[0]);
    }
}
