// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): FlowManager,
// started once from the app's start with FlowManager.init(new FlowConfig.Builder(context).build()).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {
    private static FlowConfig config;
    private static DatabaseHolder databaseHolder;

    /** Loads the generated holder with the app's databases; a second init closes the first one's. */
    public static synchronized void init(FlowConfig flowConfig) {
        if (databaseHolder != null) {
            for (DatabaseDefinition definition : databaseHolder.getDatabaseDefinitions()) definition.close();
        }
        config = flowConfig;
        databaseHolder = new GeneratedDatabaseHolder();
    }

    public static Context getContext() {
        if (config == null) throw new IllegalStateException("FlowManager.init(...) was not called");
        return config.getContext();
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        getContext();
        DatabaseDefinition definition = databaseHolder.getDatabaseForTable(table);
        if (definition == null) {
            // DBFlow throws its own InvalidDBConfiguration here; this stub throws
            // IllegalArgumentException instead.
            throw new IllegalArgumentException("Model object: " + table.getName() + " is not registered with a Database.");
        }
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        // Looks only among model adapters; DBFlow also finds view and query model adapters here.
        return getModelAdapter(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
