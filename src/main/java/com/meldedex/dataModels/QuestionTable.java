/*
 * Maps Question objects to rows of the `questions` table. Its nineteen columns hold ids, exam
 * details, the question text, five options, the answer, an explanation, image fields, a hidden
 * flag, a type and two dates. a() names the model class and b() the table, while d(), e(), f() and
 * g() return the INSERT, UPDATE, DELETE and CREATE strings. The ContentValues, statement and
 * cursor methods walk the columns in ALL_COLUMNS order. The primary-key clause from a(Question)
 * uses _id alone and feeds the existence check. No method in this class writes to other tables.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

/**
 * Model adapter for the `questions` table.
 */
public final class QuestionTable extends com.raizlabs.android.dbflow.structure.f<Question> {


    @Override
    public final Class<Question> a() {
        return Question.class;
    }

    /**
     * _id is the key column, matched alone by the primary-key clause and by the WHERE parts of the
     * UPDATE and DELETE strings.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> ID = new com.raizlabs.android.dbflow.e.a.a.b<Integer>(Question.class, "_id");

    /**
     * cat_id and ref_id are plain INTEGER columns; the CREATE string declares no constraint
     * linking them to other tables.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> CAT_ID = new com.raizlabs.android.dbflow.e.a.a.b<Integer>(Question.class, "cat_id");

    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> REF_ID = new com.raizlabs.android.dbflow.e.a.a.b<Integer>(Question.class, "ref_id");

    /**
     * exam_year is text, not a number, both here and in the CREATE string.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> EXAM_BODY = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "exam_body");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> EXAM_YEAR = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "exam_year");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> QUESTION = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "question");

    /**
     * The five option columns, option_a to option_e, sit at positions 7 to 11 when start is 0.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> OPTION_A = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "option_a");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> OPTION_B = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "option_b");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> OPTION_C = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "option_c");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> OPTION_D = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "option_d");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> OPTION_E = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "option_e");

    /**
     * correct_answer is a text column like the options; nothing in this class compares it with
     * them.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> CORRECT_ANSWER = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "correct_answer");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> EXPLANATION = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "explanation");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> PHOTO = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "photo");

    /**
     * is_hidden is typed Integer and stored in an INTEGER column, so the flag is kept as a number.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> IS_HIDDEN = new com.raizlabs.android.dbflow.e.a.a.b<Integer>(Question.class, "is_hidden");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> TYPE = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "type");

    public static final com.raizlabs.android.dbflow.e.a.a.b<String> EDITOR_IMAGES = new com.raizlabs.android.dbflow.e.a.a.b<String>(Question.class, "editor_images");

    /**
     * Both dates are INTEGER columns typed as Long.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.b<Long> DATE_ADDED = new com.raizlabs.android.dbflow.e.a.a.b<Long>(Question.class, "date_added");

    public static final com.raizlabs.android.dbflow.e.a.a.b<Long> DATE_UPDATED = new com.raizlabs.android.dbflow.e.a.a.b<Long>(Question.class, "date_updated");

    /**
     * Nineteen entries, in the same order as the INSERT column list and the CREATE string.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.a[] ALL_COLUMNS = { ID,CAT_ID,REF_ID,EXAM_BODY,EXAM_YEAR,QUESTION,OPTION_A,OPTION_B,OPTION_C,OPTION_D,OPTION_E,CORRECT_ANSWER,EXPLANATION,PHOTO,IS_HIDDEN,TYPE,EDITOR_IMAGES,DATE_ADDED,DATE_UPDATED };



    // Condition matching the question's primary key.
    @Override
    public final com.raizlabs.android.dbflow.e.a.o a(Question question) {
        com.raizlabs.android.dbflow.e.a.o clause = com.raizlabs.android.dbflow.e.a.o.h();
        // Only _id goes into the clause, so two Question objects with the same _id match the same
        // row.
        clause.b(ID.b(question._id));
        return clause;
    }

    @Override
    public final String b() {
        return "`questions`";
    }

    @Override
    public final String d() {
        // Nineteen placeholders, one per column in ALL_COLUMNS order, filled at start+1 to
        // start+19.
        return "INSERT INTO `questions`(`_id`,`cat_id`,`ref_id`,`exam_body`,`exam_year`,`question`,`option_a`,`option_b`,`option_c`,`option_d`,`option_e`,`correct_answer`,`explanation`,`photo`,`is_hidden`,`type`,`editor_images`,`date_added`,`date_updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String e() {
        // The SET list repeats all nineteen columns, including _id, and a twentieth placeholder
        // carries the WHERE key.
        return "UPDATE `questions` SET `_id`=?,`cat_id`=?,`ref_id`=?,`exam_body`=?,`exam_year`=?,`question`=?,`option_a`=?,`option_b`=?,`option_c`=?,`option_d`=?,`option_e`=?,`correct_answer`=?,`explanation`=?,`photo`=?,`is_hidden`=?,`type`=?,`editor_images`=?,`date_added`=?,`date_updated`=? WHERE `_id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `questions` WHERE `_id`=?";
    }

    @Override
    public final String g() {
        // Only _id is declared as key and no column is NOT NULL, so every other field may be
        // stored as NULL; IF NOT EXISTS leaves an existing table alone.
        return "CREATE TABLE IF NOT EXISTS `questions`(`_id` INTEGER, `cat_id` INTEGER, `ref_id` INTEGER, `exam_body` TEXT, `exam_year` TEXT, `question` TEXT, `option_a` TEXT, `option_b` TEXT, `option_c` TEXT, `option_d` TEXT, `option_e` TEXT, `correct_answer` TEXT, `explanation` TEXT, `photo` TEXT, `is_hidden` INTEGER, `type` TEXT, `editor_images` TEXT, `date_added` INTEGER, `date_updated` INTEGER, PRIMARY KEY(`_id`))";
    }

    @Override
    public final Question h() {
        return new Question();
    }

    @Override
    public final void a(ContentValues contentValues, Question question) {
        // _id and cat_id are put without a null check, while every other field is checked and a
        // null goes into the map as null.
        contentValues.put("`_id`", question._id);
        contentValues.put("`cat_id`", question.cat_id);
        contentValues.put("`ref_id`", question.ref_id != null ?  question.ref_id : null);
        contentValues.put("`exam_body`", question.exam_body != null ?  question.exam_body : null);
        contentValues.put("`exam_year`", question.exam_year != null ?  question.exam_year : null);
        contentValues.put("`question`", question.question != null ?  question.question : null);
        contentValues.put("`option_a`", question.option_a != null ?  question.option_a : null);
        contentValues.put("`option_b`", question.option_b != null ?  question.option_b : null);
        contentValues.put("`option_c`", question.option_c != null ?  question.option_c : null);
        contentValues.put("`option_d`", question.option_d != null ?  question.option_d : null);
        contentValues.put("`option_e`", question.option_e != null ?  question.option_e : null);
        contentValues.put("`correct_answer`", question.correct_answer != null ?  question.correct_answer : null);
        contentValues.put("`explanation`", question.explanation != null ?  question.explanation : null);
        contentValues.put("`photo`", question.photo != null ?  question.photo : null);
        // is_hidden and both dates are null-checked, so they are object fields that may be
        // missing.
        contentValues.put("`is_hidden`", question.is_hidden != null ?  question.is_hidden : null);
        contentValues.put("`type`", question.type != null ?  question.type : null);
        contentValues.put("`editor_images`", question.editor_images != null ?  question.editor_images : null);
        contentValues.put("`date_added`", question.date_added != null ?  question.date_added : null);
        contentValues.put("`date_updated`", question.date_updated != null ?  question.date_updated : null);
    }

    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.g _statement, Question question, int start) {
        // Offsets run from start: with start 0, _id fills placeholder 1 and date_updated fills 19,
        // matching the INSERT column list.
        _statement.a(start + 1, question._id);
        _statement.a(start + 2, question.cat_id);
        _statement.a(start + 3, question.ref_id);
        _statement.b(start + 4, question.exam_body);
        _statement.b(start + 5, question.exam_year);
        _statement.b(start + 6, question.question);
        _statement.b(start + 7, question.option_a);
        _statement.b(start + 8, question.option_b);
        _statement.b(start + 9, question.option_c);
        _statement.b(start + 10, question.option_d);
        _statement.b(start + 11, question.option_e);
        _statement.b(start + 12, question.correct_answer);
        _statement.b(start + 13, question.explanation);
        _statement.b(start + 14, question.photo);
        // Position start+15 must stay in step with is_hidden, the fifteenth name in the INSERT
        // column list.
        _statement.a(start + 15, question.is_hidden);
        _statement.b(start + 16, question.type);
        _statement.b(start + 17, question.editor_images);
        _statement.a(start + 18, question.date_added);
        _statement.a(start + 19, question.date_updated);
    }

    // Binds the UPDATE statement: all columns, then the id for the WHERE clause.
    @Override
    public final void b(com.raizlabs.android.dbflow.structure.a.g statement, Question question) {
        // Positions 1 to 19 follow the SET list of e() in ALL_COLUMNS order.
        statement.a(1, question._id);
        statement.a(2, question.cat_id);
        statement.a(3, question.ref_id);
        statement.b(4, question.exam_body);
        statement.b(5, question.exam_year);
        statement.b(6, question.question);
        statement.b(7, question.option_a);
        statement.b(8, question.option_b);
        statement.b(9, question.option_c);
        statement.b(10, question.option_d);
        statement.b(11, question.option_e);
        statement.b(12, question.correct_answer);
        statement.b(13, question.explanation);
        statement.b(14, question.photo);
        statement.a(15, question.is_hidden);
        statement.b(16, question.type);
        statement.b(17, question.editor_images);
        statement.a(18, question.date_added);
        statement.a(19, question.date_updated);
        // Position 20 is the WHERE _id and repeats position 1, so a question with _id 42 is
        // matched as 42 and keeps that key.
        statement.a(20, question._id);
    }

    // Binds the DELETE statement.
    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.g statement, Question question) {
        // The single placeholder of f() takes _id.
        statement.a(1, question._id);
    }

    @Override
    public final void a(com.raizlabs.android.dbflow.structure.a.j cursor, Question question) {
        // Each field is read from the column of the same name. Adding a column means changing the
        // properties, the INSERT, UPDATE and CREATE strings, both binders, the ContentValues
        // method and this method together.
        question._id = cursor.b("_id");
        question.cat_id = cursor.b("cat_id");
        question.ref_id = cursor.b("ref_id");
        question.exam_body = cursor.a("exam_body");
        question.exam_year = cursor.a("exam_year");
        question.question = cursor.a("question");
        question.option_a = cursor.a("option_a");
        question.option_b = cursor.a("option_b");
        question.option_c = cursor.a("option_c");
        question.option_d = cursor.a("option_d");
        question.option_e = cursor.a("option_e");
        question.correct_answer = cursor.a("correct_answer");
        question.explanation = cursor.a("explanation");
        question.photo = cursor.a("photo");
        // is_hidden is read the same way as the three id columns, and the two dates the same way
        // as each other, matching their INTEGER types in the CREATE string.
        question.is_hidden = cursor.b("is_hidden");
        question.type = cursor.a("type");
        question.editor_images = cursor.a("editor_images");
        question.date_added = cursor.c("date_added");
        question.date_updated = cursor.c("date_updated");
    }

    // Whether a row with the question's id exists.
    @Override
    public final boolean a(Question model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        // Checks by the primary-key clause on the given wrapper, so only _id decides the answer.
        return  r.b().a(Question.class).a(new q[]{a(model)}).c(databaseWrapper);
    }

    public QuestionTable(com.raizlabs.android.dbflow.config.d holder) {
        // holder goes straight to the superclass constructor.
        super(holder);
    }
}
