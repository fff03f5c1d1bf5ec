/*
 * Maps Course objects to rows of the `course_info` SQLite table through DBFlow. The static
 * Property objects name each column for typed queries. The bind methods copy model fields into
 * prepared statements, and loadFromCursor copies a result row back into a model. Insert, update
 * and delete each pair a fixed SQL string with a bind method whose placeholder order must match
 * it. id is the primary key and the only column used to find a row for update, delete or exists.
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

public final class Course_Table extends ModelAdapter<Course> {

  /**
   * Primary Key
   */
  public static final Property<Integer> id = new Property<>(Course.class, "id");

  public static final Property<String> title = new Property<>(Course.class, "title");

  public static final Property<Integer> faculty_id = new Property<>(Course.class, "faculty_id");

  public static final Property<String> slug = new Property<>(Course.class, "slug");

  /**
   * Column order here matches the insert and update SQL and the bind methods; a new column must be
   * added in the same place in all of them.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, title, faculty_id,
      slug};

  public Course_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<Course> getModelClass() {
    return Course.class;
  }

  @Override
  public final String getTableName() {
    return "`course_info`";
  }

  @Override
  public final Course newInstance() {
    return new Course();
  }

  @Override
  public final Property getProperty(String name) {
    // Names may arrive bare or backquoted; quoting first lets "title" and "`title`" reach the same
    // case.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`": {
        return id;
      }
      case "`title`": {
        return title;
      }
      case "`faculty_id`": {
        return faculty_id;
      }
      case "`slug`": {
        return slug;
      }
      default: {
        // Any name outside the four columns, such as "faculty", ends here with an exception rather
        // than a null result.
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
  public final void bindToInsertValues(ContentValues values, Course model) {
    values.put("`id`", model.id);
    // When title is null the ternary still yields null, so the column is stored as SQL NULL.
    values.put("`title`", model.title != null ? model.title : null);
    values.put("`faculty_id`", model.faculty_id);
    values.put("`slug`", model.slug != null ? model.slug : null);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Course model, int start) {
    // start shifts every placeholder; with start 0, id fills the first ? of
    // getCompiledStatementQuery and slug the fourth.
    statement.bindLong(1 + start, model.id);
    statement.bindStringOrNull(2 + start, model.title);
    statement.bindLong(3 + start, model.faculty_id);
    statement.bindStringOrNull(4 + start, model.slug);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Course model) {
    // Positions 1 to 4 fill the SET list and position 5 fills WHERE `id`=?, so the row is located
    // by the model's current id.
    statement.bindLong(1, model.id);
    statement.bindStringOrNull(2, model.title);
    statement.bindLong(3, model.faculty_id);
    statement.bindStringOrNull(4, model.slug);
    statement.bindLong(5, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Course model) {
    // Fills the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Course model) {
    // Columns are read by name, so their order in the query result does not matter.
    model.id = cursor.getIntOrDefault("id");
    model.title = cursor.getStringOrDefault("title");
    model.faculty_id = cursor.getIntOrDefault("faculty_id");
    model.slug = cursor.getStringOrDefault("slug");
  }

  @Override
  public final boolean exists(Course model, DatabaseWrapper wrapper) {
    // Runs a count query limited by the primary key clause, giving true when a row with this
    // model's id is found.
    return SQLite.selectCountOf()
        .from(Course.class)
        .where(getPrimaryConditionClause(model))
        .hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Course model) {
    // Only id goes into the clause, so two Course objects with equal id match the same row
    // whatever their other fields.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS lets this statement run again without error when the table is already there.
    return "CREATE TABLE IF NOT EXISTS `course_info`(`id` INTEGER, `title` TEXT, `faculty_id` "
        + "INTEGER, `slug` TEXT, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Its four placeholders are filled by bindToInsertStatement in this same column order.
    return "INSERT INTO `course_info`(`id`,`title`,`faculty_id`,`slug`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears both in SET and in WHERE, which is why five values are bound for four columns.
    return "UPDATE `course_info` SET `id`=?,`title`=?,`faculty_id`=?,`slug`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Rows are deleted by primary key alone.
    return "DELETE FROM `course_info` WHERE `id`=?";
  }
}
