/*
 * Stand-in of the platform's helper that prepares list forms. It knows no list layouts, so the
 * parameter comes back with the entity and without a form id or configuration.
 */
package kd.bos.form;

import kd.bos.list.ListShowParameter;

public class ShowFormHelper {

    public static ListShowParameter createShowListForm(String entity, boolean isLookUp, int f7Style) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setBillFormId(entity);
        return parameter;
    }
}
