/*
 * Stand-in of the platform's list filter: the conditions that a listed row must all meet.
 */
package kd.bos.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.orm.query.QFilter;

public class ListFilterParameter {

    private final List<QFilter> qFilters = new ArrayList<>();

    /**
     * Adds a condition.
     */
    public void setFilter(QFilter filter) {
        qFilters.add(filter);
    }

    /**
     * The conditions, as a live list.
     */
    public List<QFilter> getQFilters() {
        return qFilters;
    }
}
