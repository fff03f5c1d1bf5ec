/*
 * A DBFlow model adapter that maps AppDataItem objects to the AppDataItem SQLite table, which has
 * three columns (id, value and field_type) keyed on id. DBFlow calls its methods. The creation
 * query builds the table, and the bind methods fill the positional placeholders of the insert,
 * update and delete statements. loadFromCursor copies a result row back into a model. The primary
 * condition clause matches on id alone, and exists relies on it.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This class is automatically generated based on the {@link AppDataItem} table. It provides
 * convenience methods to work with this Model.
 */
public final class AppDataItem_Table extends ModelAdapter<AppDataItem> {
    /**
     * Holds the database property for {@link AppDataItem#id}
     */
    public static final Property<Integer> id =
            new Property<>(AppDataItem.class, "id");
    /**
     * Holds the database property for {@link AppDataItem#value}
     */
    public static final Property<String> value =
            new Property<>(AppDataItem.class, "value");
    /**
     * Holds the database property for {@link AppDataItem#field_type}
     */
    public static final Property<String> field_type =
            new Property<>(AppDataItem.class, "field_type");
    /**
     * Order matches the column order in the creation and insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, value, field_type};

    public AppDataItem_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppDataItem> getModelClass() {
        return AppDataItem.class;
    }

    @Override
    public final AppDataItem newInstance() {
        return new AppDataItem();
    }

    @Override
    public final Property getProperty(String columnName) {
        // Quoting first lets both id and `id` reach the same case; any other name throws.
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case "`id`": {
                return id;
            }
            case "`value`": {
                return value;
            }
            case "`field_type`": {
                return field_type;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final void bindToInsertValues(ContentValues values, AppDataItem model) {
        values.put("`id`", model.id);
        // The null check yields the same value either way, so a null field is stored as SQL NULL.
        values.put("`value`", model.value != null ? model.value : null);
        values.put("`field_type`", model.field_type != null ? model.field_type : null);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, AppDataItem model, int start) {
        // start shifts every position; with start 0, id, value and field_type fill placeholders 1,
        // 2 and 3 of the insert query.
        statement.bindLong(1 + start, model.id);
        statement.bindStringOrNull(2 + start, model.value);
        statement.bindStringOrNull(3 + start, model.field_type);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, AppDataItem model) {
        // Placeholders 1 to 3 are the SET values and 4 is the WHERE id, so the row is found by the
        // model's current id; with id 7, both 1 and 4 are bound to 7.
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.value);
        statement.bindStringOrNull(3, model.field_type);
        statement.bindLong(4, model.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, AppDataItem model) {
        statement.bindLong(1, model.id);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, AppDataItem model) {
        // Reads by column name, so column order in the cursor does not matter; an absent or null
        // column gives the type's default.
        model.id = cursor.getIntOrDefault("id");
        model.value = cursor.getStringOrDefault("value");
        model.field_type = cursor.getStringOrDefault("field_type");
    }

    @Override
    public final boolean exists(AppDataItem model, DatabaseWrapper wrapper) {
        // Counts rows whose id equals the model's id; true when that count query has data.
        return SQLite.selectCountOf()
                .from(AppDataItem.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(AppDataItem model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.id));
        return clause;
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes this a no-op when the table is already present.
        return "CREATE TABLE IF NOT EXISTS `AppDataItem`(`id` INTEGER, `value` TEXT, `field_type` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `AppDataItem`(`id`,`value`,`field_type`) VALUES (?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Id is also in the SET list, so bindToUpdateStatement binds it twice with the same value.
        return "UPDATE `AppDataItem` SET `id`=?,`value`=?,`field_type`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `AppDataItem` WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        return "`AppDataItem`";
    }
}
