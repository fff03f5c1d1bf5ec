// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): runs a query and
// hands its result to the callback on the main thread, as DBFlow's transaction queue does.
package com.raizlabs.android.dbflow.sql.queriable;

import android.os.Handler;
import android.os.Looper;

import com.raizlabs.android.dbflow.sql.language.BaseModelQueriable;
import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

public class AsyncQuery<T> {
    private final BaseModelQueriable<T> queriable;
    private QueryTransaction.QueryResultCallback<T> callback;

    public AsyncQuery(BaseModelQueriable<T> queriable) {
        this.queriable = queriable;
    }

    public AsyncQuery<T> queryResultCallback(QueryTransaction.QueryResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void execute() {
        final QueryTransaction<T> transaction = new QueryTransaction<>();
        final CursorResult<T> result = new CursorResult<>(queriable.query());
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onQueryResult(transaction, result));
        }
    }
}
