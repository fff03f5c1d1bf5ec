// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): a compiled
// statement with its bound values.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) statement.bindString(index, value);
        else statement.bindNull(index);
    }

    public void bindNumberOrNull(int index, Number number) {
        if (number != null) statement.bindLong(index, number.longValue());
        else statement.bindNull(index);
    }

    public void bindAllArgsAsStrings(String[] args) {
        statement.bindAllArgsAsStrings(args);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
