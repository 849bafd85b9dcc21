/*
 * Stand-in of the platform's form view, with the members the library calls.
 */
package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;

public interface IFormView {

    IDataModel getModel();

    void updateView();

    void updateView(String key);

    void updateView(String key, int rowIndex);

    void setEnable(Boolean enable, String... keys);

    void setEnable(Boolean enable, int rowIndex, String... keys);
}
