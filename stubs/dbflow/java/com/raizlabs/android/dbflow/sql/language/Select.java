// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): SELECT.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select implements Query {
    private final String columns;
    private boolean distinct;

    public Select(IProperty... properties) {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            columns.append(columns.length() > 0 ? "," : "").append(property.getQuery());
        }
        this.columns = columns.length() > 0 ? columns.toString() : "*";
    }

    Select(String columns) {
        this.columns = columns;
    }

    public Select distinct() {
        distinct = true;
        return this;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    @Override
    public String getQuery() {
        return "SELECT " + (distinct ? "DISTINCT " : "") + columns;
    }
}
