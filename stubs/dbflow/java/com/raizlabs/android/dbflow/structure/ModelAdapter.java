// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): the adapter of one
// table. Its subclasses give the SQL and the bindings; save/insert/update/delete run them, the way
// DBFlow's ModelSaver does (the *All forms write each model the same way).
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * DBFlow also sends model change notifications after a successful save, insert, update or delete;
 * this stub sends none.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    /** Overridden by the generated-style adapters; the stand-in never looks a column up by name. */
    public Property getProperty(String columnName) {
        throw new IllegalArgumentException(columnName);
    }

    /**
     * Gives no columns here; DBFlow's generated adapters list every column of the table.
     */
    public IProperty[] getAllColumnProperties() {
        return new IProperty[0];
    }

    /** Sets the model's auto-increment key after an insert; tables with one override it. */
    public void updateAutoIncrement(T model, Number id) {
    }

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    private long insertModel(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id > -1) updateAutoIncrement(model, id);
            return id;
        } finally {
            statement.close();
        }
    }

    private boolean updateModel(T model, DatabaseWrapper wrapper) {
        return updateOrDelete(model, wrapper, true);
    }

    private boolean deleteModel(T model, DatabaseWrapper wrapper) {
        return updateOrDelete(model, wrapper, false);
    }

    private boolean updateOrDelete(T model, DatabaseWrapper wrapper, boolean update) {
        DatabaseStatement statement = wrapper.compileStatement(update ? getUpdateStatementQuery() : getDeleteStatementQuery());
        try {
            if (update) bindToUpdateStatement(statement, model);
            else bindToDeleteStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    private boolean saveModel(T model, DatabaseWrapper wrapper) {
        boolean saved = exists(model, wrapper) && updateModel(model, wrapper);
        return saved || insertModel(model, wrapper) > -1;
    }

    public boolean save(T model) {
        return saveModel(model, database());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return saveModel(model, wrapper);
    }

    public long insert(T model) {
        return insertModel(model, database());
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        return insertModel(model, wrapper);
    }

    public boolean update(T model) {
        return updateModel(model, database());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        return updateModel(model, wrapper);
    }

    public boolean delete(T model) {
        return deleteModel(model, database());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        return deleteModel(model, wrapper);
    }

    public void saveAll(Collection<T> models) {
        saveAll(models, database());
    }

    /**
     * DBFlow's list savers compile one statement and reuse it for every model; here each model
     * compiles its own.
     */
    public void saveAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) saveModel(model, wrapper);
    }

    public void insertAll(Collection<T> models) {
        insertAll(models, database());
    }

    public void insertAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) insertModel(model, wrapper);
    }

    public void updateAll(Collection<T> models) {
        updateAll(models, database());
    }

    public void updateAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) updateModel(model, wrapper);
    }

    public void deleteAll(Collection<T> models) {
        deleteAll(models, database());
    }

    public void deleteAll(Collection<T> models, DatabaseWrapper wrapper) {
        for (T model : models) deleteModel(model, wrapper);
    }
}
