// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): one condition on
// a column (`col`=?, LIKE ?, IS NULL, IN (?,..)); its values are bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.Collection;
import java.util.Collections;

public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final Collection<?> values;
    private final boolean list;

    private Operator(String column, String operation, Collection<?> values, boolean list) {
        this.column = column;
        this.operation = operation;
        this.values = values;
        this.list = list;
    }

    /** column operation ? ; values == null for an operation without a value (IS NULL). */
    public static <T> Operator<T> op(String column, String operation, Object value, boolean hasValue) {
        return new Operator<>(column, operation, hasValue ? Collections.singletonList(value) : null, false);
    }

    public static <T> Operator<T> in(String column, Collection<?> values) {
        return new Operator<>(column, " IN ", values, true);
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        queryBuilder.append(column).append(operation);
        if (list) {
            queryBuilder.append("(");
            String sep = "";
            for (Object value : values) {
                queryBuilder.append(sep).appendArg(value);
                sep = ",";
            }
            queryBuilder.append(")");
        } else if (values != null) {
            queryBuilder.appendArg(values.iterator().next());
        }
    }
}
