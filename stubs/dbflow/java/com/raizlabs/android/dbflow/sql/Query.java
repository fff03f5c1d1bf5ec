// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): a piece of SQL.
package com.raizlabs.android.dbflow.sql;

public interface Query {
    String getQuery();
}
