/*
 * Maps Course objects to the `course_info` table, whose columns are id, title, faculty_id and
 * slug. The overrides b, g, d, e and f return the table name and its create, insert, update and
 * delete SQL, while the typed methods fill those statements, a ContentValues map, or a model from
 * a cursor in the same column order. The untyped overrides cast Object to Course and forward, so
 * any other type throws ClassCastException. Every lookup, update and delete keys on id.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

public final class CourseAdapter extends com.raizlabs.android.dbflow.structure.f {
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> id = new com.raizlabs.android.dbflow.e.a.a.b<>(Course.class, "id");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> title = new com.raizlabs.android.dbflow.e.a.a.b<>(Course.class, "title");
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> facultyId = new com.raizlabs.android.dbflow.e.a.a.b<>(Course.class, "faculty_id");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> slug = new com.raizlabs.android.dbflow.e.a.a.b<>(Course.class, "slug");
    /**
     * Same order as the INSERT and UPDATE column lists.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.a[] allColumns = new com.raizlabs.android.dbflow.e.a.a.a[]{id, title, facultyId, slug};

    /**
     * Uses model.id alone, the key that the WHERE clauses of e() and f() also use.
     */
    public final o getPrimaryConditionClause(Course model) {
        o clause = o.h();
        clause.b(id.b(Integer.valueOf(model.id)));
        return clause;
    }

    public CourseAdapter(com.raizlabs.android.dbflow.config.d databaseDefinition) {
        super(databaseDefinition);
    }

    // Overrides taking the untyped model delegate to the typed methods below.
    @Override
    public o a(Object model) {
        return getPrimaryConditionClause((Course) model);
    }

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindToContentValues(contentValues, (Course) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        // Serves the single placeholder of f(), so only the id is passed.
        bindIdToStatement(sqLiteStatement, (Course) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model, int start) {
        bindToStatementAt(sqLiteStatement, (Course) model, start);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.j cursor, Object model) {
        loadFromCursor(cursor, (Course) model);
    }

    @Override
    public boolean a(Object model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return exists((Course) model, databaseWrapper);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        // Forwards to bindToStatement, which covers all five placeholders of e().
        bindToStatement(sqLiteStatement, (Course) model);
    }

    @Override
    public Object h() {
        // Returns a blank Course for loadFromCursor to fill.
        return newInstance();
    }

    @Override
    public final String b() {
        return "`course_info`";
    }

    @Override
    public final String g() {
        // faculty_id is a plain INTEGER here, with no foreign-key clause in this SQL; only id is
        // constrained.
        return "CREATE TABLE IF NOT EXISTS `course_info`(`id` INTEGER, `title` TEXT, `faculty_id` INTEGER, `slug` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String d() {
        return "INSERT INTO `course_info`(`id`,`title`,`faculty_id`,`slug`) VALUES (?,?,?,?)";
    }

    @Override
    public final String e() {
        // id is set and matched in the same statement, taking positions 1 and 5.
        return "UPDATE `course_info` SET `id`=?,`title`=?,`faculty_id`=?,`slug`=? WHERE `id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `course_info` WHERE `id`=?";
    }

    @Override
    public final Class<Course> a() {
        return Course.class;
    }

    public final Course newInstance() {
        return new Course();
    }

    public final void bindToContentValues(ContentValues contentValues, Course model) {
        contentValues.put("`id`", Integer.valueOf(model.id));
        contentValues.put("`title`", model.title != null ? model.title : null);
        // faculty_id is always written as a number, unlike title and slug, which may be put as
        // null.
        contentValues.put("`faculty_id`", Integer.valueOf(model.faculty_id));
        contentValues.put("`slug`", model.slug != null ? model.slug : null);
    }

    public final void bindToStatementAt(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Course model, int start) {
        // With start 0, positions 1 to 4 follow d()'s column order: id, title, faculty_id, slug.
        sqLiteStatement.a(start + 1, model.id);
        sqLiteStatement.b(start + 2, model.title);
        sqLiteStatement.a(start + 3, model.faculty_id);
        sqLiteStatement.b(start + 4, model.slug);
    }

    public final void bindToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Course model) {
        sqLiteStatement.a(1, model.id);
        sqLiteStatement.b(2, model.title);
        sqLiteStatement.a(3, model.faculty_id);
        sqLiteStatement.b(4, model.slug);
        // Position 5 repeats id for the WHERE, so the model's current id picks the row.
        sqLiteStatement.a(5, model.id);
    }

    public final void bindIdToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Course model) {
        sqLiteStatement.a(1, model.id);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.a.j cursor, Course model) {
        // Read by column name, so the cursor's column order does not matter.
        model.id = cursor.b("id");
        model.title = cursor.a("title");
        model.faculty_id = cursor.b("faculty_id");
        model.slug = cursor.a("slug");
    }

    /**
     * Looks up by the primary-key clause alone, so other model fields are ignored.
     */
    public final boolean exists(Course model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return r.b().a(Course.class).a(new q[]{getPrimaryConditionClause(model)}).c(databaseWrapper);
    }
}
