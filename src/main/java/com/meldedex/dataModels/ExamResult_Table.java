/*
 * DBFlow adapter for whole-exam results: the score counts, timing, the online user, the mode, the
 * date and a posted flag. Insert binds nine columns and leaves _id to SQLite, whose new key
 * updateAutoIncrement writes back to the model. Update wraps the insert binding between two
 * bindings of _id, and delete and exists select the row by _id alone. On load, a NULL or missing
 * exam_date becomes null, and other missing values fall back to the cursor's defaults.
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

import java.util.Date;

/**
 * Maps ExamResult to the `exam_results` table that PerformanceChart queries. _id is an
 * auto-increment key that insert sets on the model; exam_date is stored as epoch milliseconds.
 */
public final class ExamResult_Table extends ModelAdapter<ExamResult> {
  /**
   * The only column property declared here; getPrimaryConditionClause builds its key condition
   * from it.
   */
  public static final Property<Integer> _id = new Property<Integer>(ExamResult.class, "_id");

  public ExamResult_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ExamResult> getModelClass() {
    return ExamResult.class;
  }

  @Override
  public final ExamResult newInstance() {
    return new ExamResult();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ExamResult model) {
    // The keys and their order mirror bindToInsertStatement and the insert query's column list.
    values.put("`num_correct`", model.num_correct);
    values.put("`num_attempted`", model.num_attempted);
    values.put("`total_questions`", model.total_questions);
    values.put("`time_spent`", model.time_spent);
    values.put("`online_user_id`", model.online_user_id);
    values.put("`total_duration`", model.total_duration);
    values.put("`mode`", model.mode);
    // The date is stored as epoch milliseconds, and a null date becomes SQL NULL rather than 0.
    values.put("`exam_date`", model.exam_date != null ? model.exam_date.getTime() : null);
    // is_posted is an int field stored in an INTEGER column.
    values.put("`is_posted`", model.is_posted);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ExamResult model, int start) {
    // Positions 1 to 9 follow the column list of getCompiledStatementQuery when start is 0.
    statement.bindLong(1 + start, model.num_correct);
    statement.bindLong(2 + start, model.num_attempted);
    statement.bindLong(3 + start, model.total_questions);
    statement.bindLong(4 + start, model.time_spent);
    statement.bindLong(5 + start, model.online_user_id);
    statement.bindLong(6 + start, model.total_duration);
    // mode is a String and may be null; bindStringOrNull stores a null mode as SQL NULL.
    statement.bindStringOrNull(7 + start, model.mode);
    statement.bindNumberOrNull(8 + start, model.exam_date != null ? model.exam_date.getTime() : null);
    // is_posted is bound as a plain long, so it always has a value.
    statement.bindLong(9 + start, model.is_posted);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ExamResult model) {
    // Positions 2 to 10 are the insert's columns; 1 and 11 are the key.
    statement.bindLong(1, model._id);
    // A start of 1 puts num_correct at 2 and is_posted at 10, between the SET of _id at 1 and the
    // WHERE key at 11.
    bindToInsertStatement(statement, model, 1);
    // The same _id is bound in both places, so the SET of _id never changes the key.
    statement.bindLong(11, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ExamResult model) {
    statement.bindLong(1, model._id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ExamResult model) {
    model._id = cursor.getIntOrDefault("_id");
    model.num_correct = cursor.getIntOrDefault("num_correct");
    model.num_attempted = cursor.getIntOrDefault("num_attempted");
    model.total_questions = cursor.getIntOrDefault("total_questions");
    // The two duration fields are longs, read with getLongOrDefault; the counts are ints.
    model.time_spent = cursor.getLongOrDefault("time_spent");
    model.online_user_id = cursor.getIntOrDefault("online_user_id");
    model.total_duration = cursor.getLongOrDefault("total_duration");
    model.mode = cursor.getStringOrDefault("mode");
    int index = cursor.getColumnIndex("exam_date");
    // Read by index so that a NULL or absent exam_date gives null instead of a Date at 1970.
    model.exam_date = index != -1 && !cursor.isNull(index) ? new Date(cursor.getLong(index)) : null;
    model.is_posted = cursor.getIntOrDefault("is_posted");
  }

  @Override
  public final void updateAutoIncrement(ExamResult model, Number id) {
    model._id = id.intValue();
  }

  @Override
  public final boolean exists(ExamResult model, DatabaseWrapper wrapper) {
    // _id 0 marks a result not yet inserted, and exists returns false for it without querying.
    return model._id > 0
    && SQLite.selectCountOf().from(ExamResult.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ExamResult model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `exam_results`(`num_correct`,`num_attempted`,`total_questions`,`time_spent`,`online_user_id`,`total_duration`,`mode`,`exam_date`,`is_posted`) VALUES (?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // AUTOINCREMENT keeps ids increasing even after rows are deleted.
    return "CREATE TABLE IF NOT EXISTS `exam_results`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `num_correct` INTEGER, `num_attempted` INTEGER, `total_questions` INTEGER, `time_spent` INTEGER, `online_user_id` INTEGER, `total_duration` INTEGER, `mode` TEXT, `exam_date` INTEGER, `is_posted` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `exam_results` WHERE `_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`exam_results`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Eleven placeholders: the SET of _id, nine data columns, then the WHERE key.
    return "UPDATE `exam_results` SET `_id`=?,`num_correct`=?,`num_attempted`=?,`total_questions`=?,`time_spent`=?,`online_user_id`=?,`total_duration`=?,`mode`=?,`exam_date`=?,`is_posted`=? WHERE `_id`=?";
  }
}
