/*
 * Maps QuestionRef objects to rows of the `question_ref` table, with three columns: id, content
 * and update_date. a() names the model class and b() the table, while d(), e(), f() and g() return
 * the INSERT, UPDATE, DELETE and CREATE strings. The ContentValues, statement and cursor methods
 * walk the columns in ALL_COLUMNS order. No method here writes to other tables.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

/**
 * Model adapter for the `question_ref` table.
 */
public final class QuestionRefTable extends com.raizlabs.android.dbflow.structure.f<QuestionRef> {


    @Override
    public final Class<QuestionRef> a() {
        return QuestionRef.class;
    }

    /**
     * Bare column names, while the ContentValues keys in a(ContentValues, ...) are back-quoted.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> ID = new com.raizlabs.android.dbflow.e.a.a.b<Integer>(QuestionRef.class, "id");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> CONTENT = new com.raizlabs.android.dbflow.e.a.a.b<String>(QuestionRef.class, "content");

    public static final com.raizlabs.android.dbflow.e.a.a.b<Long> UPDATE_DATE = new com.raizlabs.android.dbflow.e.a.a.b<Long>(QuestionRef.class, "update_date");

    public static final com.raizlabs.android.dbflow.e.a.a.a[] ALL_COLUMNS = { ID,CONTENT,UPDATE_DATE };



    // Condition matching the reference's primary key.
    @Override
    public final com.raizlabs.android.dbflow.e.a.o a(QuestionRef questionRef) {
        com.raizlabs.android.dbflow.e.a.o clause = com.raizlabs.android.dbflow.e.a.o.h();
        // Built from id alone; the existence check in a(QuestionRef, ...) relies on it.
        clause.b(ID.b(questionRef.id));
        return clause;
    }

    @Override
    public final String b() {
        return "`question_ref`";
    }

    @Override
    public final String d() {
        return "INSERT INTO `question_ref`(`id`,`content`,`update_date`) VALUES (?,?,?)";
    }

    @Override
    public final String e() {
        // id is both set and matched, and b(...) passes the same id at positions 1 and 4, so an
        // update keeps the row's key.
        return "UPDATE `question_ref` SET `id`=?,`content`=?,`update_date`=? WHERE `id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `question_ref` WHERE `id`=?";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS keeps an existing table and its rows.
        return "CREATE TABLE IF NOT EXISTS `question_ref`(`id` INTEGER, `content` TEXT, `update_date` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final QuestionRef h() {
        return new QuestionRef();
    }

    @Override
    public final void a(ContentValues contentValues, QuestionRef questionRef) {
        contentValues.put("`id`", questionRef.id);
        // content and update_date are null-checked, so both are object fields; a null goes into
        // the map as null.
        contentValues.put("`content`", questionRef.content != null ?  questionRef.content : null);
        contentValues.put("`update_date`", questionRef.update_date != null ? questionRef.update_date : null);
    }

    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.g _statement, QuestionRef questionRef, int start) {
        // Offset by start: with start 0, id, content and update_date line up with placeholders 1,
        // 2 and 3 of d().
        _statement.a(start + 1, questionRef.id);
        _statement.b(start + 2, questionRef.content);
        _statement.a(start + 3, questionRef.update_date);
    }

    // Binds the UPDATE statement: all columns, then the id for the WHERE clause.
    @Override
    public final void b(com.raizlabs.android.dbflow.structure.a.g statement, QuestionRef questionRef) {
        statement.a(1, questionRef.id);
        statement.b(2, questionRef.content);
        statement.a(3, questionRef.update_date);
        // Position 4 is the WHERE id and repeats position 1.
        statement.a(4, questionRef.id);
    }

    // Binds the DELETE statement.
    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.g statement, QuestionRef questionRef) {
        statement.a(1, questionRef.id);
    }

    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.j cursor, QuestionRef questionRef) {
        // Each field comes from the cursor column of the same name as in the CREATE string.
        questionRef.id = cursor.b("id");
        questionRef.content = cursor.a("content");
        questionRef.update_date = cursor.c("update_date");
    }

    // Whether a row with the reference's id exists.
    @Override
    public final boolean a(QuestionRef model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        // Checks by the clause from a(model) on the given wrapper, so only id decides the answer.
        return  r.b().a(QuestionRef.class).a(new q[]{a(model)}).c(databaseWrapper);
    }

    public QuestionRefTable(com.raizlabs.android.dbflow.config.d holder) {
        super(holder);
    }
}
