/*
 * Maps UserModel objects to rows of the `UserModel` table, keyed by `id`, across thirteen columns
 * of which `id`, `comm_id` and `account_status` are integers and the rest text. It supplies
 * create, insert, update and delete SQL, fills their placeholders from the model's fields in a
 * fixed column order, copies the same fields into ContentValues, and reads them back by column
 * name. The untyped overrides cast their Object argument to UserModel and forward to the typed
 * methods, so another model type fails with ClassCastException. Adding a column means changing the
 * constants, allColumns, all four SQL strings and every bind and load method together.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.a.a;
import com.raizlabs.android.dbflow.e.a.a.b;
import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;
import com.raizlabs.android.dbflow.structure.f;
import com.raizlabs.android.dbflow.structure.a.g;
import com.raizlabs.android.dbflow.structure.a.i;
import com.raizlabs.android.dbflow.structure.a.j;

public final class UserModelAdapter extends f {

    /**
     * Each constant pairs UserModel.class with a snake_case column name; id alone feeds
     * getPrimaryConditionClause.
     */
    public static final b<Integer> id = new b<>(UserModel.class, "id");
    public static final b<String> firstName = new b<>(UserModel.class, "first_name");
    public static final b<String> lastName = new b<>(UserModel.class, "last_name");
    public static final b<String> displayName = new b<>(UserModel.class, "display_name");
    public static final b<String> username = new b<>(UserModel.class, "username");
    public static final b<String> email = new b<>(UserModel.class, "email");
    public static final b<String> phone = new b<>(UserModel.class, "phone");
    public static final b<String> gender = new b<>(UserModel.class, "gender");
    public static final b<Integer> commId = new b<>(UserModel.class, "comm_id");
    public static final b<String> schoolingStatus = new b<>(UserModel.class, "schooling_status");
    public static final b<String> department = new b<>(UserModel.class, "department");
    public static final b<String> createdOn = new b<>(UserModel.class, "created_on");
    public static final b<Integer> accountStatus = new b<>(UserModel.class, "account_status");

    /**
     * Thirteen entries, in the same order as the insert and create SQL.
     */
    public static final a[] allColumns = {id, firstName, lastName, displayName, username, email, phone, gender, commId, schoolingStatus, department, createdOn, accountStatus};

    // Untyped entry points of the base adapter, forwarding to the typed methods below.
    @Override
    public o a(Object model) {
        return getPrimaryConditionClause((UserModel) model);
    }

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindToContentValues(contentValues, (UserModel) model);
    }

    @Override
    public void a(g statement, Object model) {
        bindToDeleteStatement(statement, (UserModel) model);
    }

    @Override
    public void a(g statement, Object model, int n) {
        bindToStatement(statement, (UserModel) model, n);
    }

    @Override
    public void a(j cursor, Object model) {
        loadFromCursor(cursor, (UserModel) model);
    }

    @Override
    public boolean a(Object model, i wrapper) {
        return exists((UserModel) model, wrapper);
    }

    @Override
    public void b(g statement, Object model) {
        bindToUpdateStatement(statement, (UserModel) model);
    }

    @Override
    public final Class<UserModel> a() {
        return UserModel.class;
    }

    @Override
    public final String b() {
        // Unlike SubjectAdapter, the table name equals the model class name, and it carries the
        // same backticks as the SQL strings.
        return "`UserModel`";
    }

    public final UserModel newInstance() {
        return new UserModel();
    }

    /**
     * The `!= null ? x : null` tests yield the field either way, so null strings are stored as
     * null; the three int fields are boxed and always written.
     */
    public final void bindToContentValues(ContentValues contentValues, UserModel userModel) {
        contentValues.put("`id`", Integer.valueOf(userModel.id));
        contentValues.put("`first_name`", userModel.first_name != null ? userModel.first_name : null);
        contentValues.put("`last_name`", userModel.last_name != null ? userModel.last_name : null);
        contentValues.put("`display_name`", userModel.display_name != null ? userModel.display_name : null);
        contentValues.put("`username`", userModel.username != null ? userModel.username : null);
        contentValues.put("`email`", userModel.email != null ? userModel.email : null);
        contentValues.put("`phone`", userModel.phone != null ? userModel.phone : null);
        contentValues.put("`gender`", userModel.gender != null ? userModel.gender : null);
        contentValues.put("`comm_id`", Integer.valueOf(userModel.comm_id));
        contentValues.put("`schooling_status`", userModel.schooling_status != null ? userModel.schooling_status : null);
        contentValues.put("`department`", userModel.department != null ? userModel.department : null);
        contentValues.put("`created_on`", userModel.created_on != null ? userModel.created_on : null);
        contentValues.put("`account_status`", Integer.valueOf(userModel.account_status));
    }

    /**
     * Slots start at n + 1, so n counts parameters already bound; with n = 0 the thirteen values
     * fill slots 1 to 13, putting comm_id at 9 and account_status at 13, and with n = 2 id moves
     * to slot 3.
     */
    public final void bindToStatement(g statement, UserModel userModel, int n) {
        statement.a(n + 1, userModel.id);
        statement.b(n + 2, userModel.first_name);
        statement.b(n + 3, userModel.last_name);
        statement.b(n + 4, userModel.display_name);
        statement.b(n + 5, userModel.username);
        statement.b(n + 6, userModel.email);
        statement.b(n + 7, userModel.phone);
        statement.b(n + 8, userModel.gender);
        statement.a(n + 9, userModel.comm_id);
        statement.b(n + 10, userModel.schooling_status);
        statement.b(n + 11, userModel.department);
        statement.b(n + 12, userModel.created_on);
        statement.a(n + 13, userModel.account_status);
    }

    @Override
    public final String d() {
        // Column order must stay aligned with the offsets in bindToStatement, thirteen
        // placeholders in all.
        return "INSERT INTO `UserModel`(`id`,`first_name`,`last_name`,`display_name`,`username`,`email`,`phone`,`gender`,`comm_id`,`schooling_status`,`department`,`created_on`,`account_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String e() {
        // Fourteen placeholders: thirteen SET values, then the WHERE key; bindToUpdateStatement
        // binds `id` to both, so the row keeps its key.
        return "UPDATE `UserModel` SET `id`=?,`first_name`=?,`last_name`=?,`display_name`=?,`username`=?,`email`=?,`phone`=?,`gender`=?,`comm_id`=?,`schooling_status`=?,`department`=?,`created_on`=?,`account_status`=? WHERE `id`=?";
    }

    @Override
    public final String f() {
        // The single placeholder takes `id` from bindToDeleteStatement.
        return "DELETE FROM `UserModel` WHERE `id`=?";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS leaves an existing table untouched; `id` is the primary key that update,
        // delete and exists match on.
        return "CREATE TABLE IF NOT EXISTS `UserModel`(`id` INTEGER, `first_name` TEXT, `last_name` TEXT, `display_name` TEXT, `username` TEXT, `email` TEXT, `phone` TEXT, `gender` TEXT, `comm_id` INTEGER, `schooling_status` TEXT, `department` TEXT, `created_on` TEXT, `account_status` INTEGER, PRIMARY KEY(`id`))";
    }

    // The last argument fills the WHERE clause of the update statement.
    public final void bindToUpdateStatement(g statement, UserModel userModel) {
        // Positions 1 to 13 are fixed, with no offset, and mirror the SET list of the update SQL.
        statement.a(1, userModel.id);
        statement.b(2, userModel.first_name);
        statement.b(3, userModel.last_name);
        statement.b(4, userModel.display_name);
        statement.b(5, userModel.username);
        statement.b(6, userModel.email);
        statement.b(7, userModel.phone);
        statement.b(8, userModel.gender);
        statement.a(9, userModel.comm_id);
        statement.b(10, userModel.schooling_status);
        statement.b(11, userModel.department);
        statement.b(12, userModel.created_on);
        statement.a(13, userModel.account_status);
        statement.a(14, userModel.id);
    }

    public final void bindToDeleteStatement(g statement, UserModel userModel) {
        statement.a(1, userModel.id);
    }

    public final void loadFromCursor(j cursor, UserModel userModel) {
        // Columns are named by string, not index; all thirteen fields of the passed UserModel are
        // overwritten.
        userModel.id = cursor.b("id");
        userModel.first_name = cursor.a("first_name");
        userModel.last_name = cursor.a("last_name");
        userModel.display_name = cursor.a("display_name");
        userModel.username = cursor.a("username");
        userModel.email = cursor.a("email");
        userModel.phone = cursor.a("phone");
        userModel.gender = cursor.a("gender");
        // comm_id and account_status use the same integer getter as id, matching their INTEGER
        // columns.
        userModel.comm_id = cursor.b("comm_id");
        userModel.schooling_status = cursor.a("schooling_status");
        userModel.department = cursor.a("department");
        userModel.created_on = cursor.a("created_on");
        userModel.account_status = cursor.b("account_status");
    }

    public final boolean exists(UserModel userModel, i wrapper) {
        // Hands UserModel.class, the single primary-key condition and the wrapper to a query chain
        // on r and returns its boolean result.
        return r.b().a(UserModel.class).a(new q[]{getPrimaryConditionClause(userModel)}).c(wrapper);
    }

    public final o getPrimaryConditionClause(UserModel userModel) {
        o clause = o.h();
        // Only one condition is added: the id column with the boxed `id`, so a user with id 42
        // matches on `id` = 42.
        clause.b(UserModelAdapter.id.b(Integer.valueOf(userModel.id)));
        return clause;
    }

    /**
     * The database goes straight to the base adapter; this class keeps no instance state.
     */
    public UserModelAdapter(com.raizlabs.android.dbflow.config.d d) {
        super(d);
    }

    @Override
    public Object h() {
        // Delegates to newInstance, so each call returns a new UserModel.
        return newInstance();
    }
}
