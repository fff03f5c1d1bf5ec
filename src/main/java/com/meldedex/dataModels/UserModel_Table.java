/*
 * Maps UserModel objects to and from rows of the `UserModel` SQLite table for DBFlow's
 * ModelAdapter machinery. The static Property fields name each column for typed queries.
 * ALL_COLUMN_PROPERTIES lists them in the same order as the placeholders in the insert and update
 * SQL strings, and the bind methods fill those placeholders by position. loadFromCursor reads a
 * row back by column name, while getPrimaryConditionClause builds the id match that exists uses,
 * and the delete statement binds that same id. Adding or renaming a column means editing the
 * properties, the switch, every bind method, the cursor loader and all SQL strings together.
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

public final class UserModel_Table extends ModelAdapter<UserModel> {

  public static final Property<Integer> id = new Property<>(UserModel.class, "id");

  public static final Property<String> first_name = new Property<>(UserModel.class, "first_name");

  public static final Property<String> last_name = new Property<>(UserModel.class, "last_name");

  public static final Property<String> display_name = new Property<>(UserModel.class, "display_name");

  public static final Property<String> username = new Property<>(UserModel.class, "username");

  public static final Property<String> email = new Property<>(UserModel.class, "email");

  public static final Property<String> phone = new Property<>(UserModel.class, "phone");

  public static final Property<String> gender = new Property<>(UserModel.class, "gender");

  public static final Property<Integer> comm_id = new Property<>(UserModel.class, "comm_id");

  public static final Property<String> schooling_status = new Property<>(UserModel.class, "schooling_status");

  public static final Property<String> department = new Property<>(UserModel.class, "department");

  public static final Property<String> created_on = new Property<>(UserModel.class, "created_on");

  public static final Property<Integer> account_status = new Property<>(UserModel.class, "account_status");

  /**
   * Order matches the column order of the creation and insert queries. getAllColumnProperties
   * returns this array itself, not a copy, so a caller that changes it changes it for every later
   * call.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, first_name, last_name, display_name, username, email, phone, gender, comm_id, schooling_status, department, created_on, account_status};

  public UserModel_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<UserModel> getModelClass() {
    return UserModel.class;
  }

  @Override
  public final UserModel newInstance() {
    return new UserModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Backtick-quoting lets both "email" and "`email`" reach the quoted case labels below. For
    // example, "email" becomes "`email`" and returns the email property.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return  id;
      }
      case "`first_name`": {
        return  first_name;
      }
      case "`last_name`": {
        return  last_name;
      }
      case "`display_name`": {
        return  display_name;
      }
      case "`username`": {
        return  username;
      }
      case "`email`": {
        return  email;
      }
      case "`phone`": {
        return  phone;
      }
      case "`gender`": {
        return  gender;
      }
      case "`comm_id`": {
        return  comm_id;
      }
      case "`schooling_status`": {
        return  schooling_status;
      }
      case "`department`": {
        return  department;
      }
      case "`created_on`": {
        return  created_on;
      }
      case "`account_status`": {
        return  account_status;
      }
      // The switch is case-sensitive, so a name that differs only in letter case also lands here
      // and throws rather than returning null.
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues contentValues, UserModel model) {
    // Keys use the same backtick-quoted names as the SQL strings. A null string field is stored as
    // SQL NULL, while the three int fields are always given a value.
    contentValues.put("`id`", model.id);
    contentValues.put("`first_name`", model.first_name != null ? model.first_name : null);
    contentValues.put("`last_name`", model.last_name != null ? model.last_name : null);
    contentValues.put("`display_name`", model.display_name != null ? model.display_name : null);
    contentValues.put("`username`", model.username != null ? model.username : null);
    contentValues.put("`email`", model.email != null ? model.email : null);
    contentValues.put("`phone`", model.phone != null ? model.phone : null);
    contentValues.put("`gender`", model.gender != null ? model.gender : null);
    contentValues.put("`comm_id`", model.comm_id);
    contentValues.put("`schooling_status`", model.schooling_status != null ? model.schooling_status : null);
    contentValues.put("`department`", model.department != null ? model.department : null);
    contentValues.put("`created_on`", model.created_on != null ? model.created_on : null);
    contentValues.put("`account_status`", model.account_status);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement databaseStatement, UserModel model, int start) {
    // start shifts every position so these 13 values can follow other bound arguments. With start
    // 0, id fills placeholder 1 and account_status fills 13, matching getCompiledStatementQuery;
    // bindStringOrNull binds NULL for a null string.
    databaseStatement.bindLong(1 + start, model.id);
    databaseStatement.bindStringOrNull(2 + start, model.first_name);
    databaseStatement.bindStringOrNull(3 + start, model.last_name);
    databaseStatement.bindStringOrNull(4 + start, model.display_name);
    databaseStatement.bindStringOrNull(5 + start, model.username);
    databaseStatement.bindStringOrNull(6 + start, model.email);
    databaseStatement.bindStringOrNull(7 + start, model.phone);
    databaseStatement.bindStringOrNull(8 + start, model.gender);
    databaseStatement.bindLong(9 + start, model.comm_id);
    databaseStatement.bindStringOrNull(10 + start, model.schooling_status);
    databaseStatement.bindStringOrNull(11 + start, model.department);
    databaseStatement.bindStringOrNull(12 + start, model.created_on);
    databaseStatement.bindLong(13 + start, model.account_status);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement databaseStatement, UserModel model) {
    // Positions 1 to 13 fill the SET list in getUpdateStatementQuery order.
    databaseStatement.bindLong(1, model.id);
    databaseStatement.bindStringOrNull(2, model.first_name);
    databaseStatement.bindStringOrNull(3, model.last_name);
    databaseStatement.bindStringOrNull(4, model.display_name);
    databaseStatement.bindStringOrNull(5, model.username);
    databaseStatement.bindStringOrNull(6, model.email);
    databaseStatement.bindStringOrNull(7, model.phone);
    databaseStatement.bindStringOrNull(8, model.gender);
    databaseStatement.bindLong(9, model.comm_id);
    databaseStatement.bindStringOrNull(10, model.schooling_status);
    databaseStatement.bindStringOrNull(11, model.department);
    databaseStatement.bindStringOrNull(12, model.created_on);
    databaseStatement.bindLong(13, model.account_status);
    // Position 14 is the WHERE placeholder, so the row is located by the model's current id, and
    // the id column is rewritten with that same value.
    databaseStatement.bindLong(14, model.id);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement databaseStatement, UserModel model) {
    // Fills the only placeholder of getDeleteStatementQuery.
    databaseStatement.bindLong(1, model.id);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, UserModel model) {
    // Columns are looked up by name, so the cursor's column order does not matter. A missing or
    // NULL column yields 0 for the int fields and null for the string fields.
    model.id = cursor.getIntOrDefault("id");
    model.first_name = cursor.getStringOrDefault("first_name");
    model.last_name = cursor.getStringOrDefault("last_name");
    model.display_name = cursor.getStringOrDefault("display_name");
    model.username = cursor.getStringOrDefault("username");
    model.email = cursor.getStringOrDefault("email");
    model.phone = cursor.getStringOrDefault("phone");
    model.gender = cursor.getStringOrDefault("gender");
    model.comm_id = cursor.getIntOrDefault("comm_id");
    model.schooling_status = cursor.getStringOrDefault("schooling_status");
    model.department = cursor.getStringOrDefault("department");
    model.created_on = cursor.getStringOrDefault("created_on");
    model.account_status = cursor.getIntOrDefault("account_status");
  }

  @Override
  public final boolean exists(UserModel model, DatabaseWrapper databaseWrapper) {
    // Counts the rows whose id equals the model's id and reports whether at least one exists.
    return SQLite.selectCountOf()
    .from(UserModel.class).where(getPrimaryConditionClause(model))
    .hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(UserModel model) {
    // The clause holds only the primary-key equality, so a model with the same id as a stored row
    // counts as that row whatever its other fields hold.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // The thirteen placeholders follow the column order used by bindToInsertStatement.
    return "INSERT INTO `UserModel`(`id`,`first_name`,`last_name`,`display_name`,`username`,`email`,`phone`,`gender`,`comm_id`,`schooling_status`,`department`,`created_on`,`account_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes repeated creation a no-op, but it also means an existing table keeps its
    // old columns when this definition changes.
    return "CREATE TABLE IF NOT EXISTS `UserModel`(`id` INTEGER, `first_name` TEXT, `last_name` TEXT, `display_name` TEXT, `username` TEXT, `email` TEXT, `phone` TEXT, `gender` TEXT, `comm_id` INTEGER, `schooling_status` TEXT, `department` TEXT, `created_on` TEXT, `account_status` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `UserModel` WHERE `id`=?";
  }

  @Override
  public final String getTableName() {
    // Returned with backticks, in the same form the SQL strings use.
    return "`UserModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Fourteen placeholders: the first thirteen set the columns and the last one selects the row
    // by id.
    return "UPDATE `UserModel` SET `id`=?,`first_name`=?,`last_name`=?,`display_name`=?,`username`=?,`email`=?,`phone`=?,`gender`=?,`comm_id`=?,`schooling_status`=?,`department`=?,`created_on`=?,`account_status`=? WHERE `id`=?";
  }
}
