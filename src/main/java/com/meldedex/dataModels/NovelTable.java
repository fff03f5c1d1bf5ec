package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

/**
 * Model adapter for the `novels` table. Writes to a novel are passed on to its chapters.
 */
public final class NovelTable extends com.raizlabs.android.dbflow.structure.f<Novel> {


    /**
     * Each override below calls the base method first and returns its result, then passes the
     * chapter list on only when getChapters() gives non-null. The chapters' outcome never changes
     * the value returned.
     */
    @Override
    public final Class<Novel> a() {
        return Novel.class;
    }

    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> ID = new com.raizlabs.android.dbflow.e.a.a.b<Integer>(Novel.class, "_id");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> TITLE = new com.raizlabs.android.dbflow.e.a.a.b<String>(Novel.class, "title");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> DESCRIPTION = new com.raizlabs.android.dbflow.e.a.a.b<String>(Novel.class, "description");

    public static final com.raizlabs.android.dbflow.e.a.a.b<Long> UPDATED_AT = new com.raizlabs.android.dbflow.e.a.a.b<Long>(Novel.class, "updated_at");

    /**
     * Keep this order in step with the INSERT and UPDATE column lists and the positional binders
     * below. A column added in one place must be added in all of them.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.a[] ALL_COLUMNS = { ID,TITLE,DESCRIPTION,UPDATED_AT };



    // Condition matching the novel's primary key.
    @Override
    public final com.raizlabs.android.dbflow.e.a.o a(Novel novel) {
        com.raizlabs.android.dbflow.e.a.o clause = com.raizlabs.android.dbflow.e.a.o.h();
        clause.b(ID.b(novel._id));
        return clause;
    }

    @Override
    public final String b() {
        return "`novels`";
    }

    @Override
    public final String d() {
        return "INSERT INTO `novels`(`_id`,`title`,`description`,`updated_at`) VALUES (?,?,?,?)";
    }

    @Override
    public final String e() {
        // `_id` is both set and matched. Both placeholders get the same field, so this statement
        // never moves a row to a different key.
        return "UPDATE `novels` SET `_id`=?,`title`=?,`description`=?,`updated_at`=? WHERE `_id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `novels` WHERE `_id`=?";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS leaves an existing table untouched, so a column added here does not reach
        // tables already created.
        return "CREATE TABLE IF NOT EXISTS `novels`(`_id` INTEGER, `title` TEXT, `description` TEXT, `updated_at` INTEGER, PRIMARY KEY(`_id`))";
    }

    @Override
    public final Novel h() {
        return new Novel();
    }

    @Override
    public final void a(ContentValues contentValues, Novel novel) {
        contentValues.put("`_id`", novel._id);
        contentValues.put("`title`", novel.title != null ?  novel.title : null);
        contentValues.put("`description`", novel.description != null ? novel.description : null);
        contentValues.put("`updated_at`", novel.updated_at);
    }

    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.g _statement, Novel novel, int start) {
        // Positions are offset by start. With start 0, the four values fill placeholders 1 to 4 in
        // the INSERT's column order.
        _statement.a(start + 1, novel._id);
        _statement.b(start + 2, novel.title);
        _statement.b(start + 3, novel.description);
        _statement.a(start + 4, novel.updated_at);
    }

    // Binds the UPDATE statement: all columns, then the id for the WHERE clause.
    @Override
    public final void b(com.raizlabs.android.dbflow.structure.a.g statement, Novel novel) {
        statement.a(1, novel._id);
        statement.b(2, novel.title);
        statement.b(3, novel.description);
        statement.a(4, novel.updated_at);
        // Position 5 fills the WHERE clause. Because it reads the same field as position 1,
        // changing _id on a loaded novel makes the update target the row with the new id, not the
        // old one.
        statement.a(5, novel._id);
    }

    // Binds the DELETE statement.
    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.g statement, Novel novel) {
        statement.a(1, novel._id);
    }

    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.j cursor, Novel novel) {
        novel._id = cursor.b("_id");
        novel.title = cursor.a("title");
        novel.description = cursor.a("description");
        novel.updated_at = cursor.c("updated_at");
        // Runs after _id is read from the cursor. Above these reads it would see the id the model
        // had before loading. Its return value is discarded.
        novel.getChapters();
    }

    // Whether a row with the novel's id exists.
    @Override
    public final boolean a(Novel novel, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return r.b().a(Novel.class).a(new q[]{a(novel)}).c(databaseWrapper);
    }

    @Override
    public final boolean b(Novel model) {
        boolean successful = super.b(model);
        // getChapters() is called again for the argument. A null list skips the chapter step
        // entirely.
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).d(model.getChapters());
        }
        // Cleared even when the base call returned false. Only the two b overrides clear chapters.
        model.chapters = null;
        return successful;
    }

    @Override
    public final boolean b(Novel model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        // Same as b(Novel), but the wrapper is passed on so the chapter step uses the same wrapper
        // as the novel.
        boolean successful = super.b(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).d(model.getChapters(), databaseWrapper);
        }
        model.chapters = null;
        return successful;
    }

    public NovelTable(com.raizlabs.android.dbflow.config.d holder) {
        super(holder);
    }

    @Override
    public final boolean c(Novel model) {
        boolean successful = super.c(model);
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).c(model.getChapters());
        }
        // Unlike b(Novel), chapters stays set afterwards.
        return successful;
    }

    @Override
    public final long d(Novel model) {
        // The row id comes from the novel's own write only.
        long rowId = super.d(model);
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).b(model.getChapters());
        }
        return rowId;
    }

    @Override
    public final long d(Novel model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        long rowId = super.d(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).b(model.getChapters(), databaseWrapper);
        }
        return rowId;
    }

    @Override
    public final boolean e(Novel model) {
        boolean successful = super.e(model);
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).a(model.getChapters());
        }
        return successful;
    }

    @Override
    public final boolean e(Novel model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        boolean successful = super.e(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).a(model.getChapters(), databaseWrapper);
        }
        return successful;
    }

    @Override
    public final boolean c(Novel model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        boolean successful = super.c(model, databaseWrapper);
        if (model.getChapters() != null) {
            FlowManager.g(Chapter.class).c(model.getChapters(), databaseWrapper);
        }
        return successful;
    }
}
