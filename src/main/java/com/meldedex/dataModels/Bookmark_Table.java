/*
 * DBFlow adapter that moves Bookmark fields between the model and SQL statements or cursors.
 * Inserts bind only question_id and created_at and leave _id to SQLite, and updateAutoIncrement
 * then copies the assigned key onto the model. Updates, deletes and exists all find the row
 * through getPrimaryConditionClause on _id. The bind methods fill the ? positions in the order of
 * the matching query strings, so a change to a query string must be matched in its binder.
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
 * Maps Bookmark to the `bookmarks` table. _id is an auto-increment key that insert sets on the
 * model; created_at is stored as epoch milliseconds.
 */
public final class Bookmark_Table extends ModelAdapter<Bookmark> {
  /**
   * getPrimaryConditionClause uses this property, so every key lookup in this table goes through
   * it.
   */
  public static final Property<Integer> _id = new Property<Integer>(Bookmark.class, "_id");

  /**
   * Lets DBFlow queries filter bookmarks by question_id without spelling out the column name.
   */
  public static final Property<Integer> question_id = new Property<Integer>(Bookmark.class, "question_id");

  public Bookmark_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Bookmark> getModelClass() {
    return Bookmark.class;
  }

  @Override
  public final Bookmark newInstance() {
    return new Bookmark();
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Bookmark model) {
    values.put("`question_id`", model.question_id);
    // A null date is stored as SQL NULL; a set date is stored as its getTime() value, e.g.
    // 1,700,000,000,000 ms.
    values.put("`created_at`", model.created_at != null ? model.created_at.getTime() : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Bookmark model, int start) {
    // start shifts both positions when the caller's statement has other values bound ahead of
    // these; with start 0 they are 1 and 2.
    statement.bindLong(1 + start, model.question_id);
    statement.bindNumberOrNull(2 + start, model.created_at != null ? model.created_at.getTime() : null);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Bookmark model) {
    // Position 1 is the SET of _id, which writes the key back unchanged; 2 and 3 are the data, and
    // 4 is the WHERE key.
    statement.bindLong(1, model._id);
    statement.bindLong(2, model.question_id);
    statement.bindNumberOrNull(3, model.created_at != null ? model.created_at.getTime() : null);
    statement.bindLong(4, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Bookmark model) {
    // This binds the single ? of getDeleteStatementQuery.
    statement.bindLong(1, model._id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Bookmark model) {
    // getIntOrDefault gives 0 when the column is absent from the cursor or NULL, so a partial
    // projection leaves these fields at 0.
    model._id = cursor.getIntOrDefault("_id");
    model.question_id = cursor.getIntOrDefault("question_id");
    // The date is read by index so that a missing column or a NULL gives null rather than a Date
    // at epoch zero.
    int index = cursor.getColumnIndex("created_at");
    model.created_at = index != -1 && !cursor.isNull(index) ? new Date(cursor.getLong(index)) : null;
  }

  @Override
  public final void updateAutoIncrement(Bookmark model, Number id) {
    // Runs after insert with the row id SQLite assigned; from then on exists and update can find
    // this model's row.
    model._id = id.intValue();
  }

  @Override
  public final boolean exists(Bookmark model, DatabaseWrapper wrapper) {
    // A model not inserted yet (_id 0) does not exist.
    return model._id > 0
    && SQLite.selectCountOf().from(Bookmark.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Bookmark model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `bookmarks`(`question_id`,`created_at`) VALUES (?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation harmless, and AUTOINCREMENT keeps the ids of deleted
    // rows from being handed out again.
    return "CREATE TABLE IF NOT EXISTS `bookmarks`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `question_id` INTEGER, `created_at` INTEGER)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `bookmarks` WHERE `_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`bookmarks`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `bookmarks` SET `_id`=?,`question_id`=?,`created_at`=? WHERE `_id`=?";
  }
}
