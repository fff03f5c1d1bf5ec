// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): WHERE, ORDER BY,
// LIMIT and OFFSET of a query.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * DBFlow's Where also has GROUP BY and HAVING.
 */
public class Where<T> extends BaseModelQueriable<T> {
    private final From<T> from;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();
    private final List<OrderBy> orderBies = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        super(from.table);
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<T> andAll(Collection<? extends SQLOperator> conditions) {
        operatorGroup.andAll(conditions);
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBies.add(orderBy);
        return this;
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return orderBy(new OrderBy(property.getQuery() + (ascending ? " ASC" : " DESC")));
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    @Override
    protected void appendQuery(QueryBuilder queryBuilder) {
        from.appendQuery(queryBuilder);
        if (!operatorGroup.isEmpty()) {
            queryBuilder.append(" WHERE ");
            operatorGroup.appendConditionToQuery(queryBuilder);
        }
        for (int i = 0; i < orderBies.size(); i++) {
            queryBuilder.append(i == 0 ? " ORDER BY " : ",").append(orderBies.get(i).getQuery());
        }
        // An offset alone gives LIMIT -1 OFFSET n here, which SQLite reads as no limit; DBFlow
        // writes LIMIT and OFFSET each only when set.
        if (limit != -1 || offset != -1) {
            queryBuilder.append(" LIMIT " + limit);
            if (offset != -1) queryBuilder.append(" OFFSET " + offset);
        }
    }
}
