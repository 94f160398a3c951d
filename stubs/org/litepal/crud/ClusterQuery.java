package org.litepal.crud;

import java.util.List;

/**
 * Stands in for LitePal's ClusterQuery (org.litepal.crud.ClusterQuery): the conditions given to
 * DataSupport.where, run against a model's table by find.
 */
public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, DataSupport.clause(conditions), DataSupport.args(conditions));
    }
}
