// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): SQLiteType.
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER, TEXT
}
