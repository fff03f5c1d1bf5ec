/*
 * Maps Faculty objects to rows of the `faculty_info` SQLite table through DBFlow. Static Property
 * objects name the four columns for typed queries. The bind methods move model fields into
 * prepared statements, and loadFromCursor moves a row back into a model. Each SQL string has a
 * bind method whose placeholder positions must follow its column order. _id is the primary key and
 * the sole match column for update, delete and exists.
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

public final class Faculty_Table extends ModelAdapter<Faculty> {

  /**
   * Primary Key
   */
  public static final Property<Integer> _id = new Property<>(Faculty.class, "_id");

  public static final Property<String> title = new Property<>(Faculty.class, "title");

  public static final Property<String> slug = new Property<>(Faculty.class, "slug");

  public static final Property<String> code = new Property<>(Faculty.class, "code");

  /**
   * Keeps the same column order as the SQL strings and bind methods below; these lists have to
   * change together.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id, title, slug,
      code};

  public Faculty_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Faculty> getModelClass() {
    return Faculty.class;
  }

  @Override
  public final String getTableName() {
    return "`faculty_info`";
  }

  @Override
  public final Faculty newInstance() {
    return new Faculty();
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting the name first makes "code" and "`code`" resolve to the same property.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`_id`": {
        return _id;
      }
      case "`title`": {
        return title;
      }
      case "`slug`": {
        return slug;
      }
      case "`code`": {
        return code;
      }
      default: {
        // Names of other tables' columns, such as "faculty_id", are rejected here instead of
        // returning null.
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
  public final void bindToInsertValues(ContentValues values, Faculty model) {
    values.put("`_id`", model._id);
    // The three text fields are each stored as SQL NULL when the model holds null.
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`slug`", model.slug != null ? model.slug : null);
    values.put("`code`", model.code != null ? model.code : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Faculty model, int start) {
    // With start 0, _id fills the first ? of getCompiledStatementQuery and code the fourth; a
    // non-zero start shifts all four.
    statement.bindLong(1 + start, model._id);
    statement.bindStringOrNull(2 + start, model.title);
    statement.bindStringOrNull(3 + start, model.slug);
    statement.bindStringOrNull(4 + start, model.code);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Faculty model) {
    // Binds the four SET values, then _id once more at position 5 for the WHERE clause.
    statement.bindLong(1, model._id);
    statement.bindStringOrNull(2, model.title);
    statement.bindStringOrNull(3, model.slug);
    statement.bindStringOrNull(4, model.code);
    statement.bindLong(5, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Faculty model) {
    // The only placeholder in getDeleteStatementQuery is the key.
    statement.bindLong(1, model._id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Faculty model) {
    // Reading by column name keeps this independent of the column order in the cursor.
    model._id = cursor.getIntOrDefault("_id");
    model.title = cursor.getStringOrDefault("title");
    model.slug = cursor.getStringOrDefault("slug");
    model.code = cursor.getStringOrDefault("code");
  }

  @Override
  public final boolean exists(Faculty model, DatabaseWrapper wrapper) {
    // A count query filtered by getPrimaryConditionClause, true when a row with this _id exists.
    return SQLite.selectCountOf()
        .from(Faculty.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Faculty model) {
    OperatorGroup clause = OperatorGroup.clause();
    // Only _id is compared, so rows with the same key match even if title, slug or code differ.
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated runs harmless once the table exists.
    return "CREATE TABLE IF NOT EXISTS `faculty_info`(`_id` INTEGER, `title` TEXT, `slug` TEXT, "
        + "`code` TEXT, PRIMARY KEY(`_id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The order _id, title, slug, code here is the order bindToInsertStatement binds in.
    return "INSERT INTO `faculty_info`(`_id`,`title`,`slug`,`code`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // _id appears in both SET and WHERE, so the update takes five bound values.
    return "UPDATE `faculty_info` SET `_id`=?,`title`=?,`slug`=?,`code`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes match on _id only.
    return "DELETE FROM `faculty_info` WHERE `_id`=?";
  }
}
