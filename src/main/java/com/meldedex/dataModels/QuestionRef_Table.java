/*
 * Maps QuestionRef objects to rows of the `question_ref` SQLite table through DBFlow. It holds an
 * integer key, text content and a nullable long update_date. Static Property objects name the
 * columns for queries. The bind methods fill the insert, update and delete statements in their SQL
 * column order, and loadFromCursor fills a model from a result row. id alone identifies a row for
 * update, delete and exists.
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

public final class QuestionRef_Table extends ModelAdapter<QuestionRef> {

  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(QuestionRef.class, "id");

  public static final Property<String> content = new Property<>(QuestionRef.class, "content");

  public static final Property<Long> update_date = new Property<>(QuestionRef.class, "update_date");

  /**
   * The order id, content, update_date matches the SQL strings and bind methods, so a new column
   * has to be added to all of them together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, content,
      update_date};

  public QuestionRef_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<QuestionRef> getModelClass() {
    return QuestionRef.class;
  }

  @Override
  public final String getTableName() {
    return "`question_ref`";
  }

  @Override
  public final QuestionRef newInstance() {
    return new QuestionRef();
  }

  @Override
  public final Property getProperty(String name) {
    // Backquoting the name first lets "content" and "`content`" map to the same property.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`content`": {
        return content;
      }
      case "`update_date`": {
        return update_date;
      }
      default: {
        // Any name other than the three columns, such as "title", ends in this exception.
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling"
            + " the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, QuestionRef model) {
    values.put("`id`", model.id);
    values.put("`content`", model.content != null ? model.content : null);
    // update_date is a nullable Long, so a null date is stored as SQL NULL rather than as zero.
    values.put("`update_date`", model.update_date != null ? model.update_date : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, QuestionRef model,
      int start) {
    // start offsets the three positions; with start 0, id fills the first ? and update_date the
    // third.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.content);
    // bindNumberOrNull binds SQL NULL for a null date, matching the nullable INTEGER column.
    statement.bindNumberOrNull(3 + start, model.update_date);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, QuestionRef model) {
    // Positions 1 to 3 fill SET and position 4 fills WHERE `id`=?, so only three columns need four
    // values.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.content);
    statement.bindNumberOrNull(3, model.update_date);
    statement.bindLong(4, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, QuestionRef model) {
    // Fills the single key placeholder of the delete query.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, QuestionRef model) {
    // Columns are read by name; content falls back to a default when missing, while update_date
    // keeps null.
    model.id = cursor.getIntOrDefault("id");
    model.content = cursor.getStringOrDefault("content");
    // A NULL update_date reads back as null.
    model.update_date = cursor.getLongOrDefault("update_date", null);
  }

  @Override
  public final boolean exists(QuestionRef model, DatabaseWrapper wrapper) {
    // Counts rows that match the key clause, giving true when a row with this id exists.
    return SQLite.selectCountOf()
        .from(QuestionRef.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(QuestionRef model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only id is compared, so content and update_date play no part in finding a row.
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets the statement run again without error once the table exists.
    return "CREATE TABLE IF NOT EXISTS `question_ref`(`id` INTEGER, `content` TEXT, `update_date` "
        + "INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Three placeholders, bound by bindToInsertStatement in this column order.
    return "INSERT INTO `question_ref`(`id`,`content`,`update_date`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id is both set and matched, which adds the fourth bound value.
    return "UPDATE `question_ref` SET `id`=?,`content`=?,`update_date`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes match on id only.
    return "DELETE FROM `question_ref` WHERE `id`=?";
  }
}
