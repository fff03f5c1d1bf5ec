// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): the cursor an
// async query delivers.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

public class CursorResult<T> {
    private final Cursor cursor;

    public CursorResult(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor cursor() {
        return cursor;
    }
}
