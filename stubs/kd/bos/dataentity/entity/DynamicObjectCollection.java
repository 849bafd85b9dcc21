/*
 * Stand-in of the platform's collection of data rows: the rows of an entry or of a multi-value
 * field.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {

    private static final long serialVersionUID = 1L;
}
