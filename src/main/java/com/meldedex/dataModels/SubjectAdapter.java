/*
 * Maps Subject objects to rows of the `question_categories` table, keyed by `_id`. It supplies
 * create, insert, update and delete SQL, fills their placeholders from a Subject's fields in
 * column order, copies those fields into ContentValues, and reads them back by column name. The
 * untyped overrides cast their Object argument to Subject and forward to the typed methods, so
 * another model type fails with ClassCastException.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.d;
import com.raizlabs.android.dbflow.e.a.a.a;
import com.raizlabs.android.dbflow.e.a.a.b;
import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;
import com.raizlabs.android.dbflow.structure.f;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;

public final class SubjectAdapter extends f {
    public static final b<Integer> id = new b<>(Subject.class, "_id");
    public static final b<String> title = new b<>(Subject.class, "title");
    public static final b<String> shortTitle = new b<>(Subject.class, "short_title");
    public static final b<String> description = new b<>(Subject.class, "description");
    public static final b<String> slug = new b<>(Subject.class, "slug");


    /**
     * Kept in the same order as the columns of the insert and create SQL.
     */
    public static final a[] allColumns = { id, title, shortTitle, description, slug };

    // Untyped entry points of the base adapter, forwarding to the typed methods below.
    @Override
    public o a(Object model) {
        return getPrimaryConditionClause((Subject) model);
    }

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindToContentValues(contentValues, (Subject) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindToDeleteStatement(statement, (Subject) model);
    }

    @Override
    public void a(g statement, Object model, int n) {
        bindToStatement(statement, (Subject) model, n);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (Subject) model);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return exists((Subject) model, wrapper);
    }

    @Override
    public void b(g statement, Object model) {
        bindToUpdateStatement(statement, (Subject) model);
    }

    @Override
    public final Class<Subject> a() {
        return Subject.class;
    }

    @Override
    public final String b() {
        return "`question_categories`";
    }

    public final Subject newInstance() {
        return new Subject();
    }

    /**
     * Each `!= null ? x : null` test yields the field either way, so a null string is stored as
     * null; `_id` is boxed and always written.
     */
    public final void bindToContentValues(ContentValues contentValues, Subject subject) {
        contentValues.put("`_id`", Integer.valueOf(subject._id));
        contentValues.put("`title`", subject.title != null ? subject.title : null);
        contentValues.put("`short_title`", subject.short_title != null ? subject.short_title : null);
        contentValues.put("`description`", subject.description != null ? subject.description : null);
        contentValues.put("`slug`", subject.slug != null ? subject.slug : null);
    }

    /**
     * Placeholders start at n + 1, so n counts the parameters bound before these five; with n = 0,
     * `_id` lands on slot 1 and slug on slot 5, matching the insert SQL.
     */
    public final void bindToStatement(g statement, Subject subject, int n) {
        statement.a(n + 1, subject._id);
        statement.b(n + 2, subject.title);
        statement.b(n + 3, subject.short_title);
        statement.b(n + 4, subject.description);
        statement.b(n + 5, subject.slug);
    }

    @Override
    public final String d() {
        return "INSERT INTO `question_categories`(`_id`,`title`,`short_title`,`description`,`slug`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String e() {
        // Five SET placeholders plus a sixth for the WHERE key; bindToUpdateStatement binds the
        // same `_id` to both, so an update through it keeps the row on its key.
        return "UPDATE `question_categories` SET `_id`=?,`title`=?,`short_title`=?,`description`=?,`slug`=? WHERE `_id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `question_categories` WHERE `_id`=?";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS leaves an existing table untouched, and `_id` as primary key is the column
        // that update, delete and exists match on.
        return "CREATE TABLE IF NOT EXISTS `question_categories`(`_id` INTEGER, `title` TEXT, `short_title` TEXT, `description` TEXT, `slug` TEXT, PRIMARY KEY(`_id`))";
    }

    // The last argument fills the WHERE clause of the update statement.
    public final void bindToUpdateStatement(g statement, Subject subject) {
        statement.a(1, subject._id);
        statement.b(2, subject.title);
        statement.b(3, subject.short_title);
        statement.b(4, subject.description);
        statement.b(5, subject.slug);
        statement.a(6, subject._id);
    }

    public final void bindToDeleteStatement(g statement, Subject subject) {
        statement.a(1, subject._id);
    }

    public final void loadFromCursor(j cursor, Subject subject) {
        // Columns are named by string, not index; every field of the passed Subject is
        // overwritten.
        subject._id = cursor.b("_id");
        subject.title = cursor.a("title");
        subject.short_title = cursor.a("short_title");
        subject.description = cursor.a("description");
        subject.slug = cursor.a("slug");
    }

    public final boolean exists(Subject subject, i wrapper) {
        // Hands Subject.class, the single primary-key condition and the wrapper to a query chain
        // on r and returns its boolean result.
        return r.b().a(Subject.class).a(new q[]{getPrimaryConditionClause(subject)}).c(wrapper);
    }

    public final o getPrimaryConditionClause(Subject subject) {
        o clause = o.h();
        // Only one condition is added: the id column with the boxed `_id`, so a Subject with _id 7
        // matches on `_id` = 7.
        clause.b(SubjectAdapter.id.b(Integer.valueOf(subject._id)));
        return clause;
    }

    /**
     * The database goes straight to the base adapter; this class holds no instance state.
     */
    public SubjectAdapter(d database) {
        super(database);
    }

    @Override
    public Object h() {
        return newInstance();
    }
}
