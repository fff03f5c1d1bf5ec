/*
 * Maps Chapter objects to and from the `chapters` SQLite table for DBFlow. The string methods
 * supply fixed create, insert, update and delete SQL. The binding methods fill those statements'
 * placeholders, or a ContentValues map, from model fields in the same column order, and
 * loadFromCursor does the reverse by reading each column by name. The untyped overrides only cast
 * and forward to the typed methods. is_free is the one converted column: the BooleanConverter
 * taken from the DatabaseHolder turns the Boolean into an Integer on write and back on read, and
 * every lookup, update and delete keys on _id.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

public final class ChapterAdapter extends com.raizlabs.android.dbflow.structure.ModelAdapter {
    /**
     * Column properties for building queries; each names its SQL column, which for id is `_id` and
     * for the rest is the snake_case name.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> id = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Chapter.class, "_id");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> chapterNumber = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Chapter.class, "chapter_number");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> title = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Chapter.class, "title");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> description = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Chapter.class, "description");
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> novelId = new com.raizlabs.android.dbflow.sql.language.property.Property<>(Chapter.class, "novel_id");
    /**
     * isFree needs a converter because the column stores an INTEGER while the model field is a
     * Boolean.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer, Boolean> isFree = new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty<Integer, Boolean>(Chapter.class, "is_free", true, new com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverter(Class<?> table) {
            // A static field cannot reach the instance field m_typeConverterBoolean, so it is
            // fetched through the adapter FlowManager.getInstanceAdapter returns. That adapter
            // must be a ChapterAdapter or the cast throws.
            return ((ChapterAdapter) FlowManager.getInstanceAdapter(table)).m_typeConverterBoolean;
        }
    });
    /**
     * Listed in the same order as the columns of the INSERT and UPDATE strings.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] allColumns = new com.raizlabs.android.dbflow.sql.language.property.IProperty[]{id, chapterNumber, title, description, isFree, novelId};
    /**
     * Set once in the constructor and shared by every binding and loading path that touches
     * is_free, and by the static isFree property.
     */
    private final com.raizlabs.android.dbflow.converter.BooleanConverter m_typeConverterBoolean;

    /**
     * Builds a clause with one equality on `_id`, so a model with _id 42 yields `_id`=42 whatever
     * its other fields hold; exists uses it directly and the untyped override forwards here.
     */
    public final OperatorGroup getPrimaryConditionClause(Chapter model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Integer.valueOf(model._id)));
        return clause;
    }

    public ChapterAdapter(com.raizlabs.android.dbflow.config.DatabaseHolder databaseHolder, com.raizlabs.android.dbflow.config.DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        // The holder's converter for Boolean must be a BooleanConverter, otherwise this cast
        // throws and the adapter is never built.
        this.m_typeConverterBoolean = (com.raizlabs.android.dbflow.converter.BooleanConverter) databaseHolder.getTypeConverterForClass(Boolean.class);
    }

    // Overrides taking the untyped model delegate to the typed methods below.
    @Override
    public OperatorGroup getPrimaryConditionClause(Object model) {
        return getPrimaryConditionClause((Chapter) model);
    }

    @Override
    public void bindToInsertValues(ContentValues contentValues, Object model) {
        // Insert values go through ContentValues, whose keys are the backtick-quoted column names.
        bindToContentValues(contentValues, (Chapter) model);
    }

    @Override
    public void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
        // Delete binds only the key, which matches the single placeholder in the DELETE string.
        bindIdToStatement(sqLiteStatement, (Chapter) model);
    }

    @Override
    public void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model, int start) {
        bindToStatementAt(sqLiteStatement, (Chapter) model, start);
    }

    @Override
    public void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Object model) {
        loadFromCursor(cursor, (Chapter) model);
    }

    @Override
    public boolean exists(Object model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        return exists((Chapter) model, databaseWrapper);
    }

    @Override
    public void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Object model) {
        // Update needs seven bindings, not six, so it goes to bindToStatement rather than
        // bindToStatementAt.
        bindToStatement(sqLiteStatement, (Chapter) model);
    }

    @Override
    public final String getTableName() {
        return "`chapters`";
    }

    @Override
    public final String getCreationQuery() {
        // `_id` is the only constrained column; as an INTEGER PRIMARY KEY in SQLite it also serves
        // as the row id, and every other column may hold NULL.
        return "CREATE TABLE IF NOT EXISTS `chapters`(`_id` INTEGER, `chapter_number` INTEGER, `title` TEXT, `description` TEXT, `is_free` INTEGER, `novel_id` INTEGER, PRIMARY KEY(`_id`))";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `chapters`(`_id`,`chapter_number`,`title`,`description`,`is_free`,`novel_id`) VALUES (?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // SET rewrites `_id` too, with the same value bound for the WHERE, so an update leaves the
        // key unchanged.
        return "UPDATE `chapters` SET `_id`=?,`chapter_number`=?,`title`=?,`description`=?,`is_free`=?,`novel_id`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `chapters` WHERE `_id`=?";
    }

    @Override
    public final Class<Chapter> getModelClass() {
        return Chapter.class;
    }

    public final Chapter newInstance() {
        return new Chapter();
    }

    public final void bindToContentValues(ContentValues contentValues, Chapter model) {
        // Stays null when is_free is null, so the converter is skipped and `is_free` is put as
        // null.
        Integer num = null;
        contentValues.put("`_id`", Integer.valueOf(model._id));
        contentValues.put("`chapter_number`", Integer.valueOf(model.chapter_number));
        contentValues.put("`title`", model.title != null ? model.title : null);
        contentValues.put("`description`", model.description != null ? model.description : null);
        if (model.is_free != null) {
            num = this.m_typeConverterBoolean.getDBValue(model.is_free);
        }
        contentValues.put("`is_free`", num != null ? num : null);
        contentValues.put("`novel_id`", Integer.valueOf(model.novel_id));
    }

    /**
     * Placeholders are 1-based, so with start 0 the six values land at 1 to 6 in INSERT column
     * order.
     */
    public final void bindToStatementAt(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Chapter model, int start) {
        // With start 3, _id would go to placeholder 4 and novel_id to 9; positions must follow the
        // INSERT column list or values land in the wrong columns.
        sqLiteStatement.bindLong(start + 1, model._id);
        sqLiteStatement.bindLong(start + 2, model.chapter_number);
        sqLiteStatement.bindStringOrNull(start + 3, model.title);
        sqLiteStatement.bindStringOrNull(start + 4, model.description);
        // Same null rule as bindToContentValues: a null is_free never reaches the converter.
        sqLiteStatement.bindNumberOrNull(start + 5, model.is_free != null ? this.m_typeConverterBoolean.getDBValue(model.is_free) : null);
        sqLiteStatement.bindLong(start + 6, model.novel_id);
    }

    /**
     * Seven bindings for the UPDATE: six SET values, then _id again for the WHERE clause.
     */
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Chapter model) {
        sqLiteStatement.bindLong(1, model._id);
        sqLiteStatement.bindLong(2, model.chapter_number);
        sqLiteStatement.bindStringOrNull(3, model.title);
        sqLiteStatement.bindStringOrNull(4, model.description);
        sqLiteStatement.bindNumberOrNull(5, model.is_free != null ? this.m_typeConverterBoolean.getDBValue(model.is_free) : null);
        sqLiteStatement.bindLong(6, model.novel_id);
        // Position 7 feeds the WHERE, so if model._id changed after the row was read, the update
        // targets the new id rather than the old row.
        sqLiteStatement.bindLong(7, model._id);
    }

    public final void bindIdToStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement sqLiteStatement, Chapter model) {
        sqLiteStatement.bindLong(1, model._id);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Chapter model) {
        // Columns are read by name, so the cursor's column order does not matter; is_free is
        // handled apart because it needs the converter.
        model._id = cursor.getIntOrDefault("_id");
        model.chapter_number = cursor.getIntOrDefault("chapter_number");
        model.title = cursor.getStringOrDefault("title");
        model.description = cursor.getStringOrDefault("description");
        model.novel_id = cursor.getIntOrDefault("novel_id");
        // Index -1 means the cursor has no is_free column, and the isNull check keeps a SQL NULL
        // from being read through getInt.
        int index_isFree = cursor.getColumnIndex("is_free");
        if (index_isFree != -1 && !cursor.isNull(index_isFree)) {
            model.is_free = this.m_typeConverterBoolean.getModelValue(Integer.valueOf(cursor.getInt(index_isFree)));
        } else {
            // A missing or NULL column still goes through the converter with a null Integer; the
            // cast picks the overload, and the field gets whatever the converter returns for null.
            model.is_free = this.m_typeConverterBoolean.getModelValue((Integer) null);
        }
    }

    public final boolean exists(Chapter model, com.raizlabs.android.dbflow.structure.database.DatabaseWrapper databaseWrapper) {
        // Runs a count query on the given databaseWrapper, filtered by the _id clause alone, and
        // reports whether it returned data.
        return SQLite.selectCountOf().from(Chapter.class).where(new com.raizlabs.android.dbflow.sql.language.SQLOperator[]{getPrimaryConditionClause(model)}).hasData(databaseWrapper);
    }
}
