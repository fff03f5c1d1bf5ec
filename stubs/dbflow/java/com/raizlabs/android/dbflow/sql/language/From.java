// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): FROM a table.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * DBFlow's From also takes joins and an alias; this one writes only the table name.
 */
public class From<T> extends BaseModelQueriable<T> {
    private final Query queryBase;

    From(Query queryBase, Class<T> table) {
        super(table);
        this.queryBase = queryBase;
    }

    @Override
    protected void appendQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(queryBase.getQuery()).append(" FROM ").append(FlowManager.getTableName(table));
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator condition : conditions) where.and(condition);
        return where;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }
}
