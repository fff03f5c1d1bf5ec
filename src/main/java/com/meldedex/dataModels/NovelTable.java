/*
 * Maps Novel objects to rows of the `novels` table. It supplies the SQL text, column properties
 * and bind order that the DBFlow base adapter uses, and reads rows back from a cursor. The INSERT,
 * UPDATE and DELETE strings and their bind methods share one column order: _id, title,
 * description, updated_at. Each write override first runs the base write for the novel row. Then,
 * when getChapters() returns non-null, it applies the same kind of write to the chapters through
 * the Chapter model adapter. The value returned always comes from the novel's base call, whatever
 * happens to the chapters.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Model adapter for the `novels` table. Writes to a novel are passed on to its chapters.
 */
public final class NovelTable extends com.raizlabs.android.dbflow.structure.ModelAdapter<Novel> {


    @Override
    public final Class<Novel> getModelClass() {
        return Novel.class;
    }

    /**
     * Properties use the bare column name, while the ContentValues keys in bindToInsertValues
     * carry back-quotes.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Integer> ID = new com.raizlabs.android.dbflow.sql.language.property.Property<Integer>(Novel.class, "_id");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> TITLE = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(Novel.class, "title");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<String> DESCRIPTION = new com.raizlabs.android.dbflow.sql.language.property.Property<String>(Novel.class, "description");

    public static final com.raizlabs.android.dbflow.sql.language.property.Property<Long> UPDATED_AT = new com.raizlabs.android.dbflow.sql.language.property.Property<Long>(Novel.class, "updated_at");

    /**
     * Same order as the column lists in the INSERT and CREATE strings.
     */
    public static final com.raizlabs.android.dbflow.sql.language.property.IProperty[] ALL_COLUMNS = { ID,TITLE,DESCRIPTION,UPDATED_AT };



    // Condition matching the novel's primary key.
    @Override
    public final com.raizlabs.android.dbflow.sql.language.OperatorGroup getPrimaryConditionClause(Novel novel) {
        com.raizlabs.android.dbflow.sql.language.OperatorGroup clause = com.raizlabs.android.dbflow.sql.language.OperatorGroup.clause();
        // The clause holds _id alone, so exists() decides on that one field and two novels with
        // the same _id match the same row.
        clause.and(ID.eq(novel._id));
        return clause;
    }

    @Override
    public final String getTableName() {
        return "`novels`";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Four placeholders, filled by bindToInsertStatement at start+1 to start+4; _id is written
        // explicitly, not left for the database to choose.
        return "INSERT INTO `novels`(`_id`,`title`,`description`,`updated_at`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // _id appears in both SET and WHERE, and bindToUpdateStatement gives both the same value,
        // so a novel with _id 7 becomes SET _id=7 ... WHERE _id=7 and keeps its key.
        return "UPDATE `novels` SET `_id`=?,`title`=?,`description`=?,`updated_at`=? WHERE `_id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `novels` WHERE `_id`=?";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps an existing table and its rows when this runs against a database
        // that already has it.
        return "CREATE TABLE IF NOT EXISTS `novels`(`_id` INTEGER, `title` TEXT, `description` TEXT, `updated_at` INTEGER, PRIMARY KEY(`_id`))";
    }

    @Override
    public final Novel newInstance() {
        return new Novel();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Novel novel) {
        // Keys carry back-quotes to match the quoted names in the SQL strings; a null title or
        // description goes into the map as null.
        contentValues.put("`_id`", novel._id);
        contentValues.put("`title`", novel.title != null ?  novel.title : null);
        contentValues.put("`description`", novel.description != null ? novel.description : null);
        contentValues.put("`updated_at`", novel.updated_at);
    }

    @Override
    public final void bindToInsertStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement _statement, Novel novel, int start) {
        // Positions are offset by start; with start 0 the four values fill placeholders 1 to 4 of
        // the INSERT string in ALL_COLUMNS order.
        _statement.bindLong(start + 1, novel._id);
        _statement.bindStringOrNull(start + 2, novel.title);
        _statement.bindStringOrNull(start + 3, novel.description);
        _statement.bindLong(start + 4, novel.updated_at);
    }

    // Binds the UPDATE statement: all columns, then the id for the WHERE clause.
    @Override
    public final void bindToUpdateStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Novel novel) {
        statement.bindLong(1, novel._id);
        statement.bindStringOrNull(2, novel.title);
        statement.bindStringOrNull(3, novel.description);
        statement.bindLong(4, novel.updated_at);
        // Position 5 is the WHERE key and must stay equal to position 1, or the statement would
        // match one row and rewrite its key.
        statement.bindLong(5, novel._id);
    }

    // Binds the DELETE statement.
    @Override
    public final void bindToDeleteStatement(com.raizlabs.android.dbflow.structure.database.DatabaseStatement statement, Novel novel) {
        statement.bindLong(1, novel._id);
    }

    @Override
    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.database.FlowCursor cursor, Novel novel) {
        // The OrDefault getters fall back to a default value instead of reading a null column into
        // the fields.
        novel._id = cursor.getIntOrDefault("_id");
        novel.title = cursor.getStringOrDefault("title");
        novel.description = cursor.getStringOrDefault("description");
        novel.updated_at = cursor.getLongOrDefault("updated_at");
        // getChapters() runs once for each row loaded; its return value is not kept here.
        novel.getChapters();
    }

    // Whether a row with the novel's id exists.
    @Override
    public final boolean exists(Novel novel, DatabaseWrapper databaseWrapper) {
        // Counts rows matching the primary-key clause on the given wrapper; true when that query
        // finds data.
        return SQLite.selectCountOf().from(Novel.class).where(getPrimaryConditionClause(novel)).hasData(databaseWrapper);
    }

    @Override
    public final boolean delete(Novel model) {
        // The novel row is removed before the chapters, and the chapter delete still runs when
        // this returns false.
        boolean successful = super.delete(model);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).deleteAll(model.getChapters());
        }
        // Cleared even when the base call returned false. Only the two delete overrides clear chapters.
        model.chapters = null;
        return successful;
    }

    @Override
    public final boolean delete(Novel model, DatabaseWrapper databaseWrapper) {
        // Same as delete(Novel), but the wrapper is passed on so the chapter step uses the same wrapper
        // as the novel.
        boolean successful = super.delete(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).deleteAll(model.getChapters(), databaseWrapper);
        }
        model.chapters = null;
        return successful;
    }

    public NovelTable(com.raizlabs.android.dbflow.config.DatabaseDefinition holder) {
        // holder is handed straight to the base adapter.
        super(holder);
    }

    @Override
    public final boolean save(Novel model) {
        // Chapters are saved after the novel and whatever its result; the boolean reflects only
        // the novel row.
        boolean successful = super.save(model);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).saveAll(model.getChapters());
        }
        // Unlike delete(Novel), chapters stays set afterwards.
        return successful;
    }

    @Override
    public final long insert(Novel model) {
        // rowId comes from the novel insert alone; the chapter inserts' results are not returned.
        long rowId = super.insert(model);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).insertAll(model.getChapters());
        }
        return rowId;
    }

    @Override
    public final long insert(Novel model, DatabaseWrapper databaseWrapper) {
        // Both the novel and its chapters are inserted through the caller's wrapper.
        long rowId = super.insert(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).insertAll(model.getChapters(), databaseWrapper);
        }
        return rowId;
    }

    @Override
    public final boolean update(Novel model) {
        // Chapters are updated even when the novel update reports false.
        boolean successful = super.update(model);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).updateAll(model.getChapters());
        }
        return successful;
    }

    @Override
    public final boolean update(Novel model, DatabaseWrapper databaseWrapper) {
        // Wrapper variant of update(Novel); chapter updates use the same wrapper.
        boolean successful = super.update(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).updateAll(model.getChapters(), databaseWrapper);
        }
        return successful;
    }

    @Override
    public final boolean save(Novel model, DatabaseWrapper databaseWrapper) {
        // Wrapper variant of save(Novel); chapters are saved through the same wrapper and stay set
        // afterwards.
        boolean successful = super.save(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.getModelAdapter(Chapter.class).saveAll(model.getChapters(), databaseWrapper);
        }
        return successful;
    }
}
