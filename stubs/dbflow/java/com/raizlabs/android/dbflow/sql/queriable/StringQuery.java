// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): a query given as
// SQL text, run on the database of its model class.
package com.raizlabs.android.dbflow.sql.queriable;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;

public class StringQuery<T> extends BaseModelQueriable<T> {
    private final String sql;

    public StringQuery(Class<T> table, String sql) {
        super(table);
        this.sql = sql;
    }

    @Override
    protected void appendQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(sql);
    }
}
