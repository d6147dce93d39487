// Stand-in for LitePal's org.litepal.crud.ClusterQuery (not served by any registry): the result of
// DataSupport.where(...), holding the where-clause and its bound values until find(...) runs it.
package org.litepal.crud;

import java.util.List;

/**
 * Only find here; LitePal's ClusterQuery also has order, limit and offset.
 */
public class ClusterQuery {

    private final String condition;
    private final String[] args;

    ClusterQuery(String condition, String[] args) {
        this.condition = condition;
        this.args = args;
    }

    /**
     * The matching rows as new model objects, in the order they were first saved.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.find(modelClass, condition, args);
    }
}
