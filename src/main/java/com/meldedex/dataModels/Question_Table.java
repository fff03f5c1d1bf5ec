/*
 * Maps Question objects to and from rows of the SQLite table `questions` through DBFlow's
 * ModelAdapter, whose callers use these methods to insert, update, delete, load and look up rows.
 * The static Property fields name the nineteen columns for typed queries. ALL_COLUMN_PROPERTIES,
 * the bind methods and the SQL strings at the end of the class all list those columns in the same
 * order. Each bind method fills the `?` placeholders of one of those SQL strings by position, so a
 * column added or moved must change in both places together. _id is the primary key and is the
 * only column that update, delete and exists match on.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class Question_Table extends ModelAdapter<Question> {
  /**
   * Primary key column; getPrimaryConditionClause, the DELETE string and the UPDATE's WHERE all
   * select rows by this column alone.
   */
  public static final Property<Integer> _id = new Property<Integer>(Question.class, "_id");

  public static final Property<Integer> cat_id = new Property<Integer>(Question.class, "cat_id");

  public static final Property<Integer> ref_id = new Property<Integer>(Question.class, "ref_id");

  public static final Property<String> exam_body = new Property<String>(Question.class, "exam_body");

  public static final Property<String> exam_year = new Property<String>(Question.class, "exam_year");

  public static final Property<String> question = new Property<String>(Question.class, "question");

  public static final Property<String> option_a = new Property<String>(Question.class, "option_a");

  public static final Property<String> option_b = new Property<String>(Question.class, "option_b");

  public static final Property<String> option_c = new Property<String>(Question.class, "option_c");

  public static final Property<String> option_d = new Property<String>(Question.class, "option_d");

  public static final Property<String> option_e = new Property<String>(Question.class, "option_e");

  public static final Property<String> correct_answer = new Property<String>(Question.class, "correct_answer");

  public static final Property<String> explanation = new Property<String>(Question.class, "explanation");

  public static final Property<String> photo = new Property<String>(Question.class, "photo");

  public static final Property<Integer> is_hidden = new Property<Integer>(Question.class, "is_hidden");

  public static final Property<String> type = new Property<String>(Question.class, "type");

  public static final Property<String> editor_images = new Property<String>(Question.class, "editor_images");

  /**
   * Declared as Long but created as an INTEGER column, the same as date_updated; both are read
   * back with getLongOrDefault and bound with bindNumberOrNull.
   */
  public static final Property<Long> date_added = new Property<Long>(Question.class, "date_added");

  public static final Property<Long> date_updated = new Property<Long>(Question.class, "date_updated");

  /**
   * Order matches the column order of the CREATE and INSERT strings; getAllColumnProperties
   * returns this same array rather than a copy.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id,cat_id,ref_id,exam_body,exam_year,question,option_a,option_b,option_c,option_d,option_e,correct_answer,explanation,photo,is_hidden,type,editor_images,date_added,date_updated};

  public Question_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Question> getModelClass() {
    return Question.class;
  }

  @Override
  public final Question newInstance() {
    return new Question();
  }

  @Override
  public final Property getProperty(String name) {
    // quoteIfNeeded puts backticks around a bare name so that "photo" and "`photo`" both reach the
    // "`photo`" case and return the photo property.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`_id`":
        return _id;

      case "`cat_id`":
        return cat_id;

      case "`ref_id`":
        return ref_id;

      case "`exam_body`":
        return exam_body;

      case "`exam_year`":
        return exam_year;

      case "`question`":
        return question;

      case "`option_a`":
        return option_a;

      case "`option_b`":
        return option_b;

      case "`option_c`":
        return option_c;

      case "`option_d`":
        return option_d;

      case "`option_e`":
        return option_e;

      case "`correct_answer`":
        return correct_answer;

      case "`explanation`":
        return explanation;

      case "`photo`":
        return photo;

      case "`is_hidden`":
        return is_hidden;

      case "`type`":
        return type;

      case "`editor_images`":
        return editor_images;

      case "`date_added`":
        return date_added;

      case "`date_updated`":
        return date_updated;

      default:
        // Reached by any name that is not one of the nineteen columns of `questions`, including a
        // column that exists only in another table.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Question model) {
    // Keys carry backticks, as the column names do in the SQL strings, and a null field is stored
    // as SQL NULL; no column is NOT NULL, so nulls are accepted.
    values.put("`_id`", model._id);
    values.put("`cat_id`", model.cat_id);
    values.put("`ref_id`", model.ref_id != null ? model.ref_id : null);
    values.put("`exam_body`", model.exam_body != null ? model.exam_body : null);
    values.put("`exam_year`", model.exam_year != null ? model.exam_year : null);
    values.put("`question`", model.question != null ? model.question : null);
    values.put("`option_a`", model.option_a != null ? model.option_a : null);
    values.put("`option_b`", model.option_b != null ? model.option_b : null);
    values.put("`option_c`", model.option_c != null ? model.option_c : null);
    values.put("`option_d`", model.option_d != null ? model.option_d : null);
    values.put("`option_e`", model.option_e != null ? model.option_e : null);
    values.put("`correct_answer`", model.correct_answer != null ? model.correct_answer : null);
    values.put("`explanation`", model.explanation != null ? model.explanation : null);
    values.put("`photo`", model.photo != null ? model.photo : null);
    values.put("`is_hidden`", model.is_hidden != null ? model.is_hidden : null);
    values.put("`type`", model.type != null ? model.type : null);
    values.put("`editor_images`", model.editor_images != null ? model.editor_images : null);
    values.put("`date_added`", model.date_added != null ? model.date_added : null);
    values.put("`date_updated`", model.date_updated != null ? model.date_updated : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Question model,
      int start) {
    // start shifts every placeholder index so that these values can fill a statement whose
    // placeholders do not begin at 1. With start 0, _id fills placeholder 1 and date_updated fills
    // 19, in the column order of getCompiledStatementQuery. The OrNull binders bind NULL for a
    // null field.
    statement.bindLong(1 + start, model._id);
    statement.bindLong(2 + start, model.cat_id);
    statement.bindNumberOrNull(3 + start, model.ref_id);
    statement.bindStringOrNull(4 + start, model.exam_body);
    statement.bindStringOrNull(5 + start, model.exam_year);
    statement.bindStringOrNull(6 + start, model.question);
    statement.bindStringOrNull(7 + start, model.option_a);
    statement.bindStringOrNull(8 + start, model.option_b);
    statement.bindStringOrNull(9 + start, model.option_c);
    statement.bindStringOrNull(10 + start, model.option_d);
    statement.bindStringOrNull(11 + start, model.option_e);
    statement.bindStringOrNull(12 + start, model.correct_answer);
    statement.bindStringOrNull(13 + start, model.explanation);
    statement.bindStringOrNull(14 + start, model.photo);
    statement.bindNumberOrNull(15 + start, model.is_hidden);
    statement.bindStringOrNull(16 + start, model.type);
    statement.bindStringOrNull(17 + start, model.editor_images);
    statement.bindNumberOrNull(18 + start, model.date_added);
    statement.bindNumberOrNull(19 + start, model.date_updated);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Question model) {
    // Placeholders 1 to 19 are the SET values in getUpdateStatementQuery order; 20 is the `_id` in
    // the WHERE clause.
    statement.bindLong(1, model._id);
    statement.bindLong(2, model.cat_id);
    statement.bindNumberOrNull(3, model.ref_id);
    statement.bindStringOrNull(4, model.exam_body);
    statement.bindStringOrNull(5, model.exam_year);
    statement.bindStringOrNull(6, model.question);
    statement.bindStringOrNull(7, model.option_a);
    statement.bindStringOrNull(8, model.option_b);
    statement.bindStringOrNull(9, model.option_c);
    statement.bindStringOrNull(10, model.option_d);
    statement.bindStringOrNull(11, model.option_e);
    statement.bindStringOrNull(12, model.correct_answer);
    statement.bindStringOrNull(13, model.explanation);
    statement.bindStringOrNull(14, model.photo);
    statement.bindNumberOrNull(15, model.is_hidden);
    statement.bindStringOrNull(16, model.type);
    statement.bindStringOrNull(17, model.editor_images);
    statement.bindNumberOrNull(18, model.date_added);
    statement.bindNumberOrNull(19, model.date_updated);
    // The WHERE uses the model's current _id, and SET writes that same value back to _id, so an
    // update never changes a row's key; a model whose _id matches no row updates nothing.
    statement.bindLong(20, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Question model) {
    // The only placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model._id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Question model) {
    // Each value is read by column name rather than by position, so the cursor's column order does
    // not matter; the OrDefault getters supply a value instead of failing when a column is absent
    // from the cursor or holds NULL.
    model._id = cursor.getIntOrDefault("_id");
    model.cat_id = cursor.getIntOrDefault("cat_id");
    model.ref_id = cursor.getIntOrDefault("ref_id");
    model.exam_body = cursor.getStringOrDefault("exam_body");
    model.exam_year = cursor.getStringOrDefault("exam_year");
    model.question = cursor.getStringOrDefault("question");
    model.option_a = cursor.getStringOrDefault("option_a");
    model.option_b = cursor.getStringOrDefault("option_b");
    model.option_c = cursor.getStringOrDefault("option_c");
    model.option_d = cursor.getStringOrDefault("option_d");
    model.option_e = cursor.getStringOrDefault("option_e");
    model.correct_answer = cursor.getStringOrDefault("correct_answer");
    model.explanation = cursor.getStringOrDefault("explanation");
    model.photo = cursor.getStringOrDefault("photo");
    model.is_hidden = cursor.getIntOrDefault("is_hidden");
    model.type = cursor.getStringOrDefault("type");
    model.editor_images = cursor.getStringOrDefault("editor_images");
    model.date_added = cursor.getLongOrDefault("date_added");
    model.date_updated = cursor.getLongOrDefault("date_updated");
  }

  @Override
  public final boolean exists(Question model, DatabaseWrapper wrapper) {
    // Runs a COUNT query on `questions` with the primary-key clause; hasData reports whether any
    // row matched, so for a given _id the answer is true or false.
    return SQLite.selectCountOf()
    .from(Question.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Question model) {
    // A single condition, `_id` equals model._id; exists and other primary-key lookups use this
    // clause.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Nineteen placeholders, filled in this order by bindToInsertStatement.
    return "INSERT INTO `questions`(`_id`,`cat_id`,`ref_id`,`exam_body`,`exam_year`,`question`,`option_a`,`option_b`,`option_c`,`option_d`,`option_e`,`correct_answer`,`explanation`,`photo`,`is_hidden`,`type`,`editor_images`,`date_added`,`date_updated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched, so a later change to this
    // column list does not alter a table that already exists.
    return "CREATE TABLE IF NOT EXISTS `questions`(`_id` INTEGER, `cat_id` INTEGER, `ref_id` INTEGER, `exam_body` TEXT, `exam_year` TEXT, `question` TEXT, `option_a` TEXT, `option_b` TEXT, `option_c` TEXT, `option_d` TEXT, `option_e` TEXT, `correct_answer` TEXT, `explanation` TEXT, `photo` TEXT, `is_hidden` INTEGER, `type` TEXT, `editor_images` TEXT, `date_added` INTEGER, `date_updated` INTEGER, PRIMARY KEY(`_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `questions` WHERE `_id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, in the same form as the name used inside the SQL strings.
    return "`questions`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Twenty placeholders: nineteen SET values, then the key in the WHERE clause, bound in that
    // order by bindToUpdateStatement.
    return "UPDATE `questions` SET `_id`=?,`cat_id`=?,`ref_id`=?,`exam_body`=?,`exam_year`=?,`question`=?,`option_a`=?,`option_b`=?,`option_c`=?,`option_d`=?,`option_e`=?,`correct_answer`=?,`explanation`=?,`photo`=?,`is_hidden`=?,`type`=?,`editor_images`=?,`date_added`=?,`date_updated`=? WHERE `_id`=?";
  }
}
