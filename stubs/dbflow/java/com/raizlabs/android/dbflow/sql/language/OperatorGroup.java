// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): OperatorGroup,
// conditions joined by AND / OR, in parentheses when nested.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private final boolean parenthesis;

    OperatorGroup(boolean parenthesis) {
        this.parenthesis = parenthesis;
    }

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        if (condition != null) {
            separators.add(separator);
            conditions.add(condition);
        }
        return this;
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    public OperatorGroup andAll(Collection<? extends SQLOperator> conditions) {
        for (SQLOperator condition : conditions) and(condition);
        return this;
    }

    public OperatorGroup orAll(Collection<? extends SQLOperator> conditions) {
        for (SQLOperator condition : conditions) or(condition);
        return this;
    }

    boolean isEmpty() {
        for (SQLOperator condition : conditions) {
            if (!(condition instanceof OperatorGroup) || !((OperatorGroup) condition).isEmpty()) return false;
        }
        return true;
    }

    @Override
    public void appendConditionToQuery(QueryBuilder queryBuilder) {
        if (isEmpty()) return;
        if (parenthesis) queryBuilder.append("(");
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty()) continue;
            if (!first) queryBuilder.append(separators.get(i));
            condition.appendConditionToQuery(queryBuilder);
            first = false;
        }
        if (parenthesis) queryBuilder.append(")");
    }
}
