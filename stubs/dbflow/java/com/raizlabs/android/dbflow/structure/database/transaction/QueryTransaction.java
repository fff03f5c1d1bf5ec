// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): the transaction
// an async query ran in, with its result callback.
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.sql.language.CursorResult;

public class QueryTransaction<T> {

    public interface QueryResultCallback<T> {
        void onQueryResult(QueryTransaction<T> transaction, CursorResult<T> tResult);
    }
}
