// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): runs a built query
// on the database of its table and loads rows through the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.Query;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseModelQueriable<T> implements Query {
    protected final Class<T> table;

    protected BaseModelQueriable(Class<T> table) {
        this.table = table;
    }

    protected abstract void appendQuery(QueryBuilder queryBuilder);

    private QueryBuilder build() {
        QueryBuilder queryBuilder = new QueryBuilder();
        appendQuery(queryBuilder);
        return queryBuilder;
    }

    @Override
    public String getQuery() {
        return build().getQuery();
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(table);
    }

    public FlowCursor query() {
        return query(database());
    }

    public FlowCursor query(DatabaseWrapper databaseWrapper) {
        QueryBuilder queryBuilder = build();
        // Values are bound here as selection args; DBFlow writes them escaped into the SQL text
        // and passes no args.
        return databaseWrapper.rawQuery(queryBuilder.getQuery(), queryBuilder.getArgs());
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> models = new ArrayList<>();
        try (FlowCursor cursor = query()) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public T querySingle() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        try (FlowCursor cursor = query()) {
            if (!cursor.moveToFirst()) return null;
            T model = adapter.newInstance();
            adapter.loadFromCursor(cursor, model);
            return model;
        }
    }

    /** The first column of the first row, as a number (the count of a selectCountOf query). */
    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper databaseWrapper) {
        try (FlowCursor cursor = query(databaseWrapper)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public boolean hasData(DatabaseWrapper databaseWrapper) {
        return count(databaseWrapper) > 0;
    }

    public void execute() {
        QueryBuilder queryBuilder = build();
        DatabaseStatement statement = database().compileStatement(queryBuilder.getQuery());
        try {
            statement.bindAllArgsAsStrings(queryBuilder.getArgs());
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public AsyncQuery<T> async() {
        return new AsyncQuery<>(this);
    }
}
