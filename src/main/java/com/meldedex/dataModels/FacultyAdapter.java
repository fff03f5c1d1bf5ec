/*
 * Maps Faculty objects to the `faculty_info` table, keyed by the `_id` column. The overrides b, g,
 * d, e and f return the table name and its create, insert, update and delete SQL, and the typed
 * methods fill those statements, a ContentValues map, or a model from a cursor in the column order
 * _id, title, slug, code. The untyped overrides cast Object to Faculty and forward, so any other
 * type throws ClassCastException. No column needs a converter.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

public final class FacultyAdapter extends com.raizlabs.android.dbflow.structure.f {
    /**
     * The constant is named id, but the column it names is `_id`, matching the model field _id.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> id = new com.raizlabs.android.dbflow.e.a.a.b<>(Faculty.class, "_id");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> title = new com.raizlabs.android.dbflow.e.a.a.b<>(Faculty.class, "title");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> slug = new com.raizlabs.android.dbflow.e.a.a.b<>(Faculty.class, "slug");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> code = new com.raizlabs.android.dbflow.e.a.a.b<>(Faculty.class, "code");
    public static final com.raizlabs.android.dbflow.e.a.a.a[] allColumns = new com.raizlabs.android.dbflow.e.a.a.a[]{id, title, slug, code};

    /**
     * Uses model._id alone, the same key as the WHERE clauses of e() and f().
     */
    public final o getPrimaryConditionClause(Faculty model) {
        o clause = o.h();
        clause.b(id.b(Integer.valueOf(model._id)));
        return clause;
    }

    public FacultyAdapter(com.raizlabs.android.dbflow.config.d databaseDefinition) {
        super(databaseDefinition);
    }

    // Overrides taking the untyped model delegate to the typed methods below.
    @Override
    public o a(Object model) {
        return getPrimaryConditionClause((Faculty) model);
    }

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindToContentValues(contentValues, (Faculty) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        // Serves the single placeholder of f(), so only _id is passed.
        bindIdToStatement(sqLiteStatement, (Faculty) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model, int start) {
        bindToStatementAt(sqLiteStatement, (Faculty) model, start);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.j cursor, Object model) {
        loadFromCursor(cursor, (Faculty) model);
    }

    @Override
    public boolean a(Object model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return exists((Faculty) model, databaseWrapper);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        // Forwards to bindToStatement, which covers the five placeholders of e().
        bindToStatement(sqLiteStatement, (Faculty) model);
    }

    @Override
    public Object h() {
        // Returns a blank Faculty that loadFromCursor then fills.
        return newInstance();
    }

    @Override
    public final String b() {
        return "`faculty_info`";
    }

    @Override
    public final String g() {
        // Only `_id` is constrained, as the primary key; title, slug and code may hold NULL.
        return "CREATE TABLE IF NOT EXISTS `faculty_info`(`_id` INTEGER, `title` TEXT, `slug` TEXT, `code` TEXT, PRIMARY KEY(`_id`))";
    }

    @Override
    public final String d() {
        return "INSERT INTO `faculty_info`(`_id`,`title`,`slug`,`code`) VALUES (?,?,?,?)";
    }

    @Override
    public final String e() {
        // `_id` is both set and matched, taking positions 1 and 5.
        return "UPDATE `faculty_info` SET `_id`=?,`title`=?,`slug`=?,`code`=? WHERE `_id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `faculty_info` WHERE `_id`=?";
    }

    @Override
    public final Class<Faculty> a() {
        return Faculty.class;
    }

    public final Faculty newInstance() {
        return new Faculty();
    }

    public final void bindToContentValues(ContentValues contentValues, Faculty model) {
        contentValues.put("`_id`", Integer.valueOf(model._id));
        // Null strings are put as null values rather than left out.
        contentValues.put("`title`", model.title != null ? model.title : null);
        contentValues.put("`slug`", model.slug != null ? model.slug : null);
        contentValues.put("`code`", model.code != null ? model.code : null);
    }

    public final void bindToStatementAt(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Faculty model, int start) {
        // With start 0 the values take positions 1 to 4 in d()'s column order.
        sqLiteStatement.a(start + 1, model._id);
        sqLiteStatement.b(start + 2, model.title);
        sqLiteStatement.b(start + 3, model.slug);
        sqLiteStatement.b(start + 4, model.code);
    }

    public final void bindToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Faculty model) {
        sqLiteStatement.a(1, model._id);
        sqLiteStatement.b(2, model.title);
        sqLiteStatement.b(3, model.slug);
        sqLiteStatement.b(4, model.code);
        // Position 5 repeats _id for the WHERE, so the model's current _id picks the row.
        sqLiteStatement.a(5, model._id);
    }

    public final void bindIdToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Faculty model) {
        sqLiteStatement.a(1, model._id);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.a.j cursor, Faculty model) {
        // Fields are read by column name, so the cursor's column order does not matter.
        model._id = cursor.b("_id");
        model.title = cursor.a("title");
        model.slug = cursor.a("slug");
        model.code = cursor.a("code");
    }

    /**
     * Only the key clause decides which row is found.
     */
    public final boolean exists(Faculty model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return r.b().a(Faculty.class).a(new q[]{getPrimaryConditionClause(model)}).c(databaseWrapper);
    }
}
