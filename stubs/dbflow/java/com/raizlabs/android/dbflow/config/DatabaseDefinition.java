// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): one database, its
// table adapters and migrations, opened with SQLiteOpenHelper as "<name>.db". Creating it creates
// every table; upgrading creates missing tables, then runs the migrations above the old version.
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Creates tables in onCreate without running any migrations, and never reads
 * isForeignKeysSupported, unlike DBFlow, which also runs migrations when the database is first
 * created and turns on foreign keys when that flag is true.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper openHelper;
    private DatabaseWrapper database;

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isInMemory();

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return modelAdapters.get(table);
    }

    private void createTables(DatabaseWrapper wrapper) {
        for (ModelAdapter adapter : modelAdapters.values()) {
            if (adapter.getCreationQuery() != null) wrapper.execSQL(adapter.getCreationQuery()); // a query model has none
        }
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (database == null) {
            String fileName = isInMemory() ? null : getDatabaseName() + ".db";
            openHelper = new SQLiteOpenHelper(FlowManager.getContext(), fileName, null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(new DatabaseWrapper(db));
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    DatabaseWrapper wrapper = new DatabaseWrapper(db);
                    createTables(wrapper);
                    for (Map.Entry<Integer, List<Migration>> entry : migrations.entrySet()) {
                        if (entry.getKey() <= oldVersion || entry.getKey() > newVersion) continue;
                        for (Migration migration : entry.getValue()) {
                            migration.onPreMigrate();
                            migration.migrate(wrapper);
                            migration.onPostMigrate();
                        }
                    }
                }
            };
            database = new DatabaseWrapper(openHelper.getWritableDatabase());
        }
        return database;
    }

    synchronized void close() {
        if (openHelper != null) openHelper.close();
        openHelper = null;
        database = null;
    }
}
