/*
 * Stand-in for the host platform's API: saves records into the in-memory store. A record without
 * an id gets a new one; the store keeps a copy.
 */
package kd.bos.servicehelper.operation;

import java.util.LinkedHashMap;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class SaveServiceHelper {
    private static long nextId = 1L;

    public static void save(DynamicObject[] dataEntities) {
        for (DynamicObject dataEntity : dataEntities) {
            if (dataEntity.getLong("id") == 0L) {
                dataEntity.set("id", nextId++);
            }
            BusinessDataServiceHelper.STORE.computeIfAbsent(dataEntity.getDataEntityType().getName(), k -> new LinkedHashMap<>())
                    .put(dataEntity.getPkValue(), dataEntity.copy(true));
        }
    }
}
