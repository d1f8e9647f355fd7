/*
 * Stand-in for the host platform's API: one in-memory record of a named entity, its fields held by
 * name. A field that references a saved record keeps only that record's id once saved, and reads
 * back as the record's saved state.
 */
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DynamicObject {
    private final String entityName;
    private final Map<String, Object> values = new HashMap<>();

    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    public DynamicObjectType getDataEntityType() {
        return new DynamicObjectType(entityName);
    }

    public Object getPkValue() {
        return get("id");
    }

    // 带点的字段名经引用对象读取，如 forexquote.id
    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            DynamicObject ref = getDynamicObject(name.substring(0, dot));
            return ref == null ? null : ref.get(name.substring(dot + 1));
        }
        Object value = values.get(name);
        if (value instanceof Ref) {
            return BusinessDataServiceHelper.loadSingle(((Ref) value).id, ((Ref) value).entityName);
        }
        return value;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public String getString(String name) {
        return (String) get(name);
    }

    public Date getDate(String name) {
        return (Date) get(name);
    }

    public int getInt(String name) {
        Object value = get(name);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public long getLong(String name) {
        Object value = get(name);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        return value != null && (Boolean) value;
    }

    public BigDecimal getBigDecimal(String name) {
        return (BigDecimal) get(name);
    }

    public DynamicObject getDynamicObject(String name) {
        return (DynamicObject) get(name);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        return (DynamicObjectCollection) get(name);
    }

    /**
     * A deep copy of this record. With asStored, as the store keeps it: a field that references a
     * saved record holds only that record's id.
     */
    public DynamicObject copy(boolean asStored) {
        DynamicObject copy = new DynamicObject(entityName);
        for (Map.Entry<String, Object> field : values.entrySet()) {
            Object value = field.getValue();
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = new DynamicObjectCollection();
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    rows.add(row.copy(asStored));
                }
                value = rows;
            } else if (value instanceof DynamicObject) {
                DynamicObject ref = (DynamicObject) value;
                boolean saved = asStored && BusinessDataServiceHelper.STORE
                        .getOrDefault(ref.entityName, new HashMap<>()).containsKey(ref.getPkValue());
                value = saved ? new Ref(ref.entityName, ref.getPkValue()) : ref.copy(asStored);
            }
            copy.values.put(field.getKey(), value);
        }
        return copy;
    }

    private static final class Ref {
        private final String entityName;
        private final Object id;

        private Ref(String entityName, Object id) {
            this.entityName = entityName;
            this.id = id;
        }
    }
}
