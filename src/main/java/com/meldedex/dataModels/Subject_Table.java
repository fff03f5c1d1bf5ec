/*
 * Maps Subject objects to and from rows of the SQLite table `question_categories` through DBFlow's
 * ModelAdapter. Its callers use these methods to insert, update, delete, load and look up rows.
 * The table has five columns, and _id is the primary key. The Property fields,
 * ALL_COLUMN_PROPERTIES, the bind methods and the SQL strings list the columns in the same order,
 * so each bind method fills its statement's placeholders by position.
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

public final class Subject_Table extends ModelAdapter<Subject> {
  /**
   * Primary key; updates, deletes and exists checks match rows on this column only.
   */
  public static final Property<Integer> _id = new Property<Integer>(Subject.class, "_id");

  public static final Property<String> title = new Property<String>(Subject.class, "title");

  public static final Property<String> short_title = new Property<String>(Subject.class, "short_title");

  public static final Property<String> description = new Property<String>(Subject.class, "description");

  public static final Property<String> slug = new Property<String>(Subject.class, "slug");

  /**
   * Same order as the CREATE and INSERT column lists; getAllColumnProperties returns this array
   * itself.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = {_id,title,short_title,description,slug};

  public Subject_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Subject> getModelClass() {
    return Subject.class;
  }

  @Override
  public final Subject newInstance() {
    return new Subject();
  }

  @Override
  public final Property getProperty(String name) {
    // A name is quoted with backticks before matching, so "slug" and "`slug`" both return slug. A
    // name of any other column, including one in `questions`, falls to the default and throws.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`_id`":
        return _id;

      case "`title`":
        return title;

      case "`short_title`":
        return short_title;

      case "`description`":
        return description;

      case "`slug`":
        return slug;

      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Subject model) {
    // Null strings are stored as SQL NULL, which the creation query allows for every column.
    values.put("`_id`", model._id);
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`short_title`", model.short_title != null ? model.short_title : null);
    values.put("`description`", model.description != null ? model.description : null);
    values.put("`slug`", model.slug != null ? model.slug : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Subject model, int start) {
    // With start 0, _id fills placeholder 1 and slug fills 5, following the INSERT column order;
    // start moves all five positions by the same amount.
    statement.bindLong(1 + start, model._id);
    statement.bindStringOrNull(2 + start, model.title);
    statement.bindStringOrNull(3 + start, model.short_title);
    statement.bindStringOrNull(4 + start, model.description);
    statement.bindStringOrNull(5 + start, model.slug);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Subject model) {
    statement.bindLong(1, model._id);
    statement.bindStringOrNull(2, model.title);
    statement.bindStringOrNull(3, model.short_title);
    statement.bindStringOrNull(4, model.description);
    statement.bindStringOrNull(5, model.slug);
    // The sixth placeholder is the WHERE key. It is the same _id that SET writes in placeholder 1,
    // so updating never moves a row to another key.
    statement.bindLong(6, model._id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Subject model) {
    statement.bindLong(1, model._id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Subject model) {
    // Columns are read by name, so the cursor may list them in any order; the OrDefault getters
    // supply a value for an absent or NULL column.
    model._id = cursor.getIntOrDefault("_id");
    model.title = cursor.getStringOrDefault("title");
    model.short_title = cursor.getStringOrDefault("short_title");
    model.description = cursor.getStringOrDefault("description");
    model.slug = cursor.getStringOrDefault("slug");
  }

  @Override
  public final boolean exists(Subject model, DatabaseWrapper wrapper) {
    // Counts rows of `question_categories` whose _id equals the model's, and returns true when any
    // row matches.
    return SQLite.selectCountOf()
    .from(Subject.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Subject model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model._id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Five placeholders, matching bindToInsertStatement positions 1 to 5 when start is 0.
    return "INSERT INTO `question_categories`(`_id`,`title`,`short_title`,`description`,`slug`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // The table name differs from the class name; this creation string and the other SQL strings
    // use `question_categories`.
    return "CREATE TABLE IF NOT EXISTS `question_categories`(`_id` INTEGER, `title` TEXT, `short_title` TEXT, `description` TEXT, `slug` TEXT, PRIMARY KEY(`_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `question_categories` WHERE `_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`question_categories`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Six placeholders: five SET values and then the key in the WHERE clause, bound in that order
    // by bindToUpdateStatement.
    return "UPDATE `question_categories` SET `_id`=?,`title`=?,`short_title`=?,`description`=?,`slug`=? WHERE `_id`=?";
  }
}
