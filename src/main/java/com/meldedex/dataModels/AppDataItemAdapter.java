/*
 * Maps AppDataItem to the AppDataItem SQLite table. It holds fixed SQL strings for create, insert,
 * update and delete, binders that fill those strings' ? placeholders from a model's fields, and a
 * cursor loader that fills a model back. Each short-named override casts the Object model to
 * AppDataItem and forwards to the matching named method, so the named methods hold all the column
 * logic. id is the primary key, and the primary condition depends on id alone. The column order
 * id, value, field_type is shared by the SQL strings and every binder and must stay in step across
 * them.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

public final class AppDataItemAdapter extends com.raizlabs.android.dbflow.structure.f {
    /**
     * One typed column property per field, named exactly as the table column; idProperty is what
     * getPrimaryConditionClause matches on.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> idProperty = new com.raizlabs.android.dbflow.e.a.a.b<>(AppDataItem.class, "id");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> valueProperty = new com.raizlabs.android.dbflow.e.a.a.b<>(AppDataItem.class, "value");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> fieldTypeProperty = new com.raizlabs.android.dbflow.e.a.a.b<>(AppDataItem.class, "field_type");

    /**
     * Lists the same three properties in table column order.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.a[] allColumnProperties = {
            idProperty, valueProperty, fieldTypeProperty};

    @Override
    public o a(Object model) {
        return getPrimaryConditionClause((AppDataItem) model);
    }

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindToContentValues(contentValues, (AppDataItem) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g databaseStatement, Object model) {
        bindToDeleteStatement(databaseStatement, (AppDataItem) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g databaseStatement, Object model, int start) {
        bindToInsertStatement(databaseStatement, (AppDataItem) model, start);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.j cursor, Object model) {
        loadFromCursor(cursor, (AppDataItem) model);
    }

    @Override
    public boolean a(Object model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return exists((AppDataItem) model, databaseWrapper);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.structure.a.g databaseStatement, Object model) {
        bindToStatement(databaseStatement, (AppDataItem) model);
    }

    @Override
    public Object h() {
        return newInstance();
    }

    public AppDataItemAdapter(com.raizlabs.android.dbflow.config.d databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<AppDataItem> a() {
        return AppDataItem.class;
    }

    public final AppDataItem newInstance() {
        return new AppDataItem();
    }

    public final void bindToContentValues(final ContentValues contentValues, final AppDataItem model) {

        contentValues.put("`id`", model.id);
        // A null value or field_type is stored as SQL NULL.
        contentValues.put("`value`", model.value != null ? model.value : null);
        contentValues.put("`field_type`", model.field_type != null ? model.field_type : null);
    }

    /**
     * Positions are offset by start; with start 0 the id, value and field_type go to positions 1,
     * 2 and 3, the three ? of the INSERT string.
     */
    public final void bindToInsertStatement(final com.raizlabs.android.dbflow.structure.a.g databaseStatement, final AppDataItem model, final int start) {

        databaseStatement.a(start + 1, model.id);
        databaseStatement.b(start + 2, model.value);
        databaseStatement.b(start + 3, model.field_type);
    }

    // Binds the UPDATE statement: the columns followed by the id of the WHERE clause
    public final void bindToStatement(final com.raizlabs.android.dbflow.structure.a.g databaseStatement, final AppDataItem model) {

        // Positions 1 to 3 fill the SET list and position 4 fills WHERE; both get model.id, so an
        // update with id 7 rewrites row 7 and leaves its id at 7.
        databaseStatement.a(1, model.id);
        databaseStatement.b(2, model.value);
        databaseStatement.b(3, model.field_type);
        databaseStatement.a(4, model.id);
    }

    public final void bindToDeleteStatement(final com.raizlabs.android.dbflow.structure.a.g databaseStatement, final AppDataItem model) {

        // Fills the single ? of the DELETE string, so only the row with this id is removed.
        databaseStatement.a(1, model.id);
    }

    public final void loadFromCursor(final com.raizlabs.android.dbflow.structure.a.j cursor, final AppDataItem model) {
        // Columns are read by name, not position, so they need not come back in table order.
        model.id = cursor.b("id");
        model.value = cursor.a("value");
        model.field_type = cursor.a("field_type");
    }

    public final boolean exists(final AppDataItem model, final com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        // The only condition passed is the one from getPrimaryConditionClause, which uses model.id
        // alone; value and field_type play no part.
        return r.b().a(AppDataItem.class).a(new q[]{getPrimaryConditionClause(model)}).c(databaseWrapper);
    }

    public final o getPrimaryConditionClause(final AppDataItem model) {

        // The clause holds a single condition, idProperty against model.id.
        final o clause = o.h();
        clause.b(AppDataItemAdapter.idProperty.b(model.id));
        return clause;
    }

    @Override
    public final String b() {
        return "`AppDataItem`";
    }

    @Override
    public final String d() {
        return "INSERT INTO `AppDataItem`(`id`,`value`,`field_type`) VALUES (?,?,?)";
    }

    @Override
    public final String e() {
        return "UPDATE `AppDataItem` SET `id`=?,`value`=?,`field_type`=? WHERE `id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `AppDataItem` WHERE `id`=?";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS lets this run against a database that already has the table without
        // failing; id is INTEGER and the primary key.
        return "CREATE TABLE IF NOT EXISTS `AppDataItem`(`id` INTEGER, `value` TEXT, `field_type` TEXT, PRIMARY KEY(`id`))";
    }
}
