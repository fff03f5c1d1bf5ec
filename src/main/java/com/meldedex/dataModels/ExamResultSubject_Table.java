/*
 * DBFlow adapter that stores one subject's part of an exam result as a row linked to its exam by
 * exam_id. Counts and time_spent go into integer columns and questions into a text column; on load
 * the cursor fills each field, falling back to defaults. Insert leaves _id to SQLite and then
 * takes the new key through updateAutoIncrement. Update reuses the insert binder, shifted by one
 * position, between two bindings of the key, so the column order of the insert and update queries
 * must stay the same.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Maps ExamResultSubject to the `exam_result_subjects` table that PerformanceChart queries. _id is
 * an auto-increment key that insert sets on the model; subject and the question maps are not
 * columns.
 */
public final class ExamResultSubject_Table extends ModelAdapter<ExamResultSubject> {
  /**
   * The key property used by getPrimaryConditionClause for update, delete and exists.
   */
  public static final Property<Integer> _id = new Property<Integer>(ExamResultSubject.class, "_id");

  /**
   * Lets queries select the subject rows of one exam through its exam_id.
   */
  public static final Property<Integer> exam_id = new Property<Integer>(ExamResultSubject.class, "exam_id");

  public ExamResultSubject_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ExamResultSubject> getModelClass() {
    return ExamResultSubject.class;
  }

  @Override
  public final ExamResultSubject newInstance() {
    return new ExamResultSubject();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ExamResultSubject model) {
    // ContentValues keys carry the backticks used in the SQL; the same seven columns appear, in
    // the same order, in bindToInsertStatement.
    values.put("`exam_id`", model.exam_id);
    values.put("`subject_id`", model.subject_id);
    values.put("`num_correct`", model.num_correct);
    values.put("`num_attempted`", model.num_attempted);
    values.put("`total_questions`", model.total_questions);
    values.put("`time_spent`", model.time_spent);
    // questions is the only nullable value here; the int and long fields always have a number to
    // store.
    values.put("`questions`", model.questions);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ExamResultSubject model, int start) {
    // The order here must match the column list of getCompiledStatementQuery. For example, with
    // start 0, exam_id takes position 1 and questions takes position 7.
    statement.bindLong(1 + start, model.exam_id);
    statement.bindLong(2 + start, model.subject_id);
    statement.bindLong(3 + start, model.num_correct);
    statement.bindLong(4 + start, model.num_attempted);
    statement.bindLong(5 + start, model.total_questions);
    statement.bindLong(6 + start, model.time_spent);
    // bindStringOrNull binds SQL NULL when questions is null, unlike the bindLong calls above.
    statement.bindStringOrNull(7 + start, model.questions);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ExamResultSubject model) {
    // Positions 2 to 8 are the insert's columns; 1 and 9 are the key.
    statement.bindLong(1, model._id);
    // A start of 1 places exam_id at 2 and questions at 8, right after the SET of _id.
    bindToInsertStatement(statement, model, 1);
    // Position 9 is the WHERE key. It uses the same _id as position 1, so an update never moves
    // the row.
    statement.bindLong(9, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ExamResultSubject model) {
    statement.bindLong(1, model._id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ExamResultSubject model) {
    model._id = cursor.getIntOrDefault("_id");
    model.exam_id = cursor.getIntOrDefault("exam_id");
    model.subject_id = cursor.getIntOrDefault("subject_id");
    model.num_correct = cursor.getIntOrDefault("num_correct");
    model.num_attempted = cursor.getIntOrDefault("num_attempted");
    model.total_questions = cursor.getIntOrDefault("total_questions");
    // time_spent is read as a long to match its field; the other numeric fields fit in int.
    model.time_spent = cursor.getLongOrDefault("time_spent");
    // A NULL text gives the default rather than throwing.
    model.questions = cursor.getStringOrDefault("questions");
  }

  @Override
  public final void updateAutoIncrement(ExamResultSubject model, Number id) {
    model._id = id.intValue();
  }

  @Override
  public final boolean exists(ExamResultSubject model, DatabaseWrapper wrapper) {
    // A model that was never inserted keeps _id 0, and the short-circuit skips the count query for
    // it.
    return model._id > 0
    && SQLite.selectCountOf().from(ExamResultSubject.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ExamResultSubject model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `exam_result_subjects`(`exam_id`,`subject_id`,`num_correct`,`num_attempted`,`total_questions`,`time_spent`,`questions`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // Only _id is declared as a key; exam_id carries no constraint, so rows for an exam that does
    // not exist are not refused.
    return "CREATE TABLE IF NOT EXISTS `exam_result_subjects`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `exam_id` INTEGER, `subject_id` INTEGER, `num_correct` INTEGER, `num_attempted` INTEGER, `total_questions` INTEGER, `time_spent` INTEGER, `questions` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `exam_result_subjects` WHERE `_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`exam_result_subjects`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // SET lists _id first and WHERE ends with it, which gives nine placeholders to match
    // bindToUpdateStatement.
    return "UPDATE `exam_result_subjects` SET `_id`=?,`exam_id`=?,`subject_id`=?,`num_correct`=?,`num_attempted`=?,`total_questions`=?,`time_spent`=?,`questions`=? WHERE `_id`=?";
  }
}
