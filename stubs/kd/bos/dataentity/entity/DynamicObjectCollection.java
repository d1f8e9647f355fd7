/*
 * Stand-in for the host platform's API: the rows of an entry, or the records of a multi-select
 * field.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
