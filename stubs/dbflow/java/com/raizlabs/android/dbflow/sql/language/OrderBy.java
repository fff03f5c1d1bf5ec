// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): OrderBy.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.Query;

public class OrderBy implements Query {
    private final String term;

    OrderBy(String term) {
        this.term = term;
    }

    public static OrderBy fromString(String orderByString) {
        return new OrderBy(orderByString);
    }

    @Override
    public String getQuery() {
        return term;
    }
}
