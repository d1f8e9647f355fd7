/*
 * Stand-in for the host platform's API: a load filter, "=" or "in" (a collection) on a field path.
 * A path runs through references and entry rows; a record matches when any of its rows does.
 */
package kd.bos.orm.query;

import java.util.Collection;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class QFilter {
    private final String property;
    private final String cp;
    private final Object value;

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean match(DynamicObject record) {
        return match(record, property);
    }

    private boolean match(DynamicObject record, String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            Object fieldValue = record.get(path);
            return "in".equals(cp) ? ((Collection<?>) value).contains(fieldValue) : Objects.equals(value, fieldValue);
        }
        Object head = record.get(path.substring(0, dot));
        String rest = path.substring(dot + 1);
        if (head instanceof DynamicObjectCollection) {
            for (DynamicObject row : (DynamicObjectCollection) head) {
                if (match(row, rest)) {
                    return true;
                }
            }
            return false;
        }
        return head instanceof DynamicObject && match((DynamicObject) head, rest);
    }
}
