/*
 * Stand-in of the platform's form data model, with the members the library calls.
 */
package kd.bos.entity.datamodel;

import kd.bos.dataentity.metadata.IDataEntityProperty;

public interface IDataModel {

    /**
     * The field of that name; null when the form has none.
     */
    IDataEntityProperty getProperty(String name);

    void beginInit();

    void endInit();

    void setValue(String name, Object value);

    void setValue(String name, Object value, int rowIndex);

    Object getValue(String name);

    Object getValue(String name, int rowIndex);
}
