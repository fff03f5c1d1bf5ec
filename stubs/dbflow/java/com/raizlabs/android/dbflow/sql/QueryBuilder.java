// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): QueryBuilder.
// Values are kept apart from the SQL text and bound as parameters.
package com.raizlabs.android.dbflow.sql;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {
    private final StringBuilder query = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public QueryBuilder append(Object part) {
        query.append(part);
        return this;
    }

    /** Appends a placeholder for value (NULL for null), booleans as 1/0. */
    public QueryBuilder appendArg(Object value) {
        if (value == null) {
            query.append("NULL");
        } else {
            query.append('?');
            args.add(value instanceof Boolean ? ((Boolean) value ? "1" : "0") : value.toString());
        }
        return this;
    }

    public String getQuery() {
        return query.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }

    public static String quoteIfNeeded(String name) {
        return name != null && !name.startsWith("`") ? "`" + name + "`" : name;
    }
}
