/*
 * Maps Community objects to the `comm_info` table. The overrides b, g, d, e and f return its name
 * and its create, insert, update and delete SQL, and the typed methods below fill those
 * statements, a ContentValues map, or a model from a cursor, using the same four columns in the
 * same order. The untyped overrides cast Object to Community and forward, so passing any other
 * type throws ClassCastException. Rows are identified by id alone, and no column needs a
 * converter.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

public final class CommunityAdapter extends com.raizlabs.android.dbflow.structure.f {
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> id = new com.raizlabs.android.dbflow.e.a.a.b<>(Community.class, "id");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> title = new com.raizlabs.android.dbflow.e.a.a.b<>(Community.class, "title");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> acronym = new com.raizlabs.android.dbflow.e.a.a.b<>(Community.class, "acronym");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> category = new com.raizlabs.android.dbflow.e.a.a.b<>(Community.class, "category");
    /**
     * Same order as the INSERT and UPDATE column lists.
     */
    public static final com.raizlabs.android.dbflow.e.a.a.a[] allColumns = new com.raizlabs.android.dbflow.e.a.a.a[]{id, title, acronym, category};

    /**
     * Built from the id column constant and model.id only, the same key that the WHERE clauses in
     * e() and f() use.
     */
    public final o getPrimaryConditionClause(Community model) {
        o clause = o.h();
        clause.b(id.b(Integer.valueOf(model.id)));
        return clause;
    }

    public CommunityAdapter(com.raizlabs.android.dbflow.config.d databaseDefinition) {
        super(databaseDefinition);
    }

    // Overrides taking the untyped model delegate to the typed methods below.
    @Override
    public o a(Object model) {
        return getPrimaryConditionClause((Community) model);
    }

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindToContentValues(contentValues, (Community) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        // This path serves the single placeholder of f(), so only the id is passed on.
        bindIdToStatement(sqLiteStatement, (Community) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model, int start) {
        // start shifts all four positions by the same amount.
        bindToStatementAt(sqLiteStatement, (Community) model, start);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.j cursor, Object model) {
        loadFromCursor(cursor, (Community) model);
    }

    @Override
    public boolean a(Object model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return exists((Community) model, databaseWrapper);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        // Forwards to bindToStatement, which supplies all five placeholders of e().
        bindToStatement(sqLiteStatement, (Community) model);
    }

    @Override
    public Object h() {
        // Gives a blank Community that loadFromCursor can then fill.
        return newInstance();
    }

    @Override
    public final String b() {
        return "`comm_info`";
    }

    @Override
    public final String g() {
        // Only id carries a constraint, the primary key; title, acronym and category may hold
        // NULL.
        return "CREATE TABLE IF NOT EXISTS `comm_info`(`id` INTEGER, `title` TEXT, `acronym` TEXT, `category` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final String d() {
        return "INSERT INTO `comm_info`(`id`,`title`,`acronym`,`category`) VALUES (?,?,?,?)";
    }

    @Override
    public final String e() {
        // id appears twice, in SET and in the WHERE, so it takes positions 1 and 5.
        return "UPDATE `comm_info` SET `id`=?,`title`=?,`acronym`=?,`category`=? WHERE `id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `comm_info` WHERE `id`=?";
    }

    @Override
    public final Class<Community> a() {
        return Community.class;
    }

    public final Community newInstance() {
        return new Community();
    }

    public final void bindToContentValues(ContentValues contentValues, Community model) {
        contentValues.put("`id`", Integer.valueOf(model.id));
        // Null strings are put as null values rather than left out.
        contentValues.put("`title`", model.title != null ? model.title : null);
        contentValues.put("`acronym`", model.acronym != null ? model.acronym : null);
        contentValues.put("`category`", model.category != null ? model.category : null);
    }

    public final void bindToStatementAt(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Community model, int start) {
        // With start 0 the values take positions 1 to 4 in d()'s column order: id, title, acronym,
        // category.
        sqLiteStatement.a(start + 1, model.id);
        sqLiteStatement.b(start + 2, model.title);
        sqLiteStatement.b(start + 3, model.acronym);
        sqLiteStatement.b(start + 4, model.category);
    }

    public final void bindToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Community model) {
        sqLiteStatement.a(1, model.id);
        sqLiteStatement.b(2, model.title);
        sqLiteStatement.b(3, model.acronym);
        sqLiteStatement.b(4, model.category);
        // Position 5 repeats id for the WHERE, so the row matched is the one with the model's
        // current id.
        sqLiteStatement.a(5, model.id);
    }

    public final void bindIdToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Community model) {
        sqLiteStatement.a(1, model.id);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.a.j cursor, Community model) {
        // Each field is read by column name, so the cursor's column order does not matter.
        model.id = cursor.b("id");
        model.title = cursor.a("title");
        model.acronym = cursor.a("acronym");
        model.category = cursor.a("category");
    }

    /**
     * Only the primary-key clause is applied, so other model fields do not affect whether a row
     * is found.
     */
    public final boolean exists(Community model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return r.b().a(Community.class).a(new q[]{getPrimaryConditionClause(model)}).c(databaseWrapper);
    }
}
