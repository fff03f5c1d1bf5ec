// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): SQLOperator.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public interface SQLOperator {
    void appendConditionToQuery(QueryBuilder queryBuilder);
}
