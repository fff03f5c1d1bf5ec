// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): a column of a
// table and the conditions built on it.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/**
 * DBFlow's Property also builds notEq, greaterThan, lessThan, between and more; this one only eq,
 * like, isNull and in.
 */
public class Property<T> implements IProperty {
    protected final Class<?> table;
    protected final String name;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.name = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    @Override
    public String toString() {
        return getQuery();
    }

    public Operator<T> eq(T value) {
        return Operator.op(getQuery(), "=", value, true);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    public Operator<T> like(String value) {
        return Operator.op(getQuery(), " LIKE ", value, true);
    }

    public Operator<T> isNull() {
        return Operator.op(getQuery(), " IS NULL", null, false);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.in(getQuery(), values);
    }
}
