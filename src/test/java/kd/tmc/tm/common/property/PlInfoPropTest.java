/*
 * Checks that every public field of PlInfoProp holds its own name in lower case, and that no two
 * fields share a value.
 */
package kd.tmc.tm.common.property;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class PlInfoPropTest {

    @Test
    void eachKeyIsItsNameInLowerCaseAndUnique() throws IllegalAccessException {
        Set<Object> keys = new HashSet<>();
        for (Field field : PlInfoProp.class.getFields()) {
            // field.get(null) reads a static field; an instance field would throw here.
            assertEquals(field.getName().toLowerCase(), field.get(null));
            assertTrue(keys.add(field.get(null)), field.getName());
        }
        assertEquals(78, keys.size());
    }
}
