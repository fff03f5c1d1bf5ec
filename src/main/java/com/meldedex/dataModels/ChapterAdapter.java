package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.e.a.o;
import com.raizlabs.android.dbflow.e.a.q;
import com.raizlabs.android.dbflow.e.a.r;

/**
 * Maps Chapter to the `chapters` table. Columns appear in one order in allColumns, the SQL strings
 * and every bind method. Reordering them in one place alone binds values to the wrong columns.
 */
public final class ChapterAdapter extends com.raizlabs.android.dbflow.structure.f {
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> id = new com.raizlabs.android.dbflow.e.a.a.b<>(Chapter.class, "_id");
    public static final com.raizlabs.android.dbflow.e.a.a.b<Integer> chapterNumber = new com.raizlabs.android.dbflow.e.a.a.b<>(Chapter.class, "chapter_number");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> title = new com.raizlabs.android.dbflow.e.a.a.b<>(Chapter.class, "title");
    public static final com.raizlabs.android.dbflow.e.a.a.b<String> description = new com.raizlabs.android.dbflow.e.a.a.b<>(Chapter.class, "description");
    public static final com.raizlabs.android.dbflow.e.a.a.c<Integer, Boolean> isFree = new com.raizlabs.android.dbflow.e.a.a.c<Integer, Boolean>(Chapter.class, "is_free", true, new com.raizlabs.android.dbflow.e.a.a.c.a() {
        @Override
        public com.raizlabs.android.dbflow.b.g a(Class<?> table) {
            // A static field cannot reach the instance field m_typeConverterBoolean, so it is
            // fetched through the object FlowManager.f returns. That object must be a
            // ChapterAdapter or the cast throws.
            return ((ChapterAdapter) FlowManager.f(table)).m_typeConverterBoolean;
        }
    });
    public static final com.raizlabs.android.dbflow.e.a.a.a[] allColumns = new com.raizlabs.android.dbflow.e.a.a.a[]{id, chapterNumber, title, description, isFree};
    private final com.raizlabs.android.dbflow.b.b m_typeConverterBoolean;

    public final o getPrimaryConditionClause(Chapter model) {
        o clause = o.h();
        clause.b(id.b(Integer.valueOf(model._id)));
        return clause;
    }

    public ChapterAdapter(com.raizlabs.android.dbflow.config.e databaseHolder, com.raizlabs.android.dbflow.config.d databaseDefinition) {
        super(databaseDefinition);
        // A Boolean converter of any other type makes this cast throw during construction.
        this.m_typeConverterBoolean = (com.raizlabs.android.dbflow.b.b) databaseHolder.getTypeConverterForClass(Boolean.class);
    }

    // Overrides taking the untyped model delegate to the typed methods below.
    @Override
    public o a(Object model) {
        return getPrimaryConditionClause((Chapter) model);
    }

    @Override
    public void a(ContentValues contentValues, Object model) {
        bindToContentValues(contentValues, (Chapter) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        bindIdToStatement(sqLiteStatement, (Chapter) model);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model, int start) {
        bindToStatementAt(sqLiteStatement, (Chapter) model, start);
    }

    @Override
    public void a(com.raizlabs.android.dbflow.structure.a.j cursor, Object model) {
        loadFromCursor(cursor, (Chapter) model);
    }

    @Override
    public boolean a(Object model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return delete((Chapter) model, databaseWrapper);
    }

    @Override
    public void b(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Object model) {
        bindToStatement(sqLiteStatement, (Chapter) model);
    }

    @Override
    public Object h() {
        return newInstance();
    }

    @Override
    public final String b() {
        return "`chapters`";
    }

    @Override
    public final String g() {
        // IF NOT EXISTS leaves an existing table as it is, so a column added here never reaches
        // databases created earlier.
        return "CREATE TABLE IF NOT EXISTS `chapters`(`_id` INTEGER, `chapter_number` INTEGER, `title` TEXT, `description` TEXT, `is_free` INTEGER, PRIMARY KEY(`_id`))";
    }

    @Override
    public final String d() {
        // `_id` comes from the model, not the database, so inserting two models with the same
        // `_id` conflicts on the primary key.
        return "INSERT INTO `chapters`(`_id`,`chapter_number`,`title`,`description`,`is_free`) VALUES (?,?,?,?,?)";
    }

    @Override
    public final String e() {
        // The SET list and the WHERE key both take model._id, so the row is found by the model's
        // current id. Changing _id in memory targets another row rather than renumbering this one.
        return "UPDATE `chapters` SET `_id`=?,`chapter_number`=?,`title`=?,`description`=?,`is_free`=? WHERE `_id`=?";
    }

    @Override
    public final String f() {
        return "DELETE FROM `chapters` WHERE `_id`=?";
    }

    @Override
    public final Class<Chapter> a() {
        return Chapter.class;
    }

    public final Chapter newInstance() {
        return new Chapter();
    }

    /**
     * Keys keep the backticks of the SQL strings. A null title, description or is_free becomes SQL
     * NULL, and the converter only sees non-null values.
     */
    public final void bindToContentValues(ContentValues contentValues, Chapter model) {
        Integer num = null;
        contentValues.put("`_id`", Integer.valueOf(model._id));
        contentValues.put("`chapter_number`", Integer.valueOf(model.chapter_number));
        contentValues.put("`title`", model.title != null ? model.title : null);
        contentValues.put("`description`", model.description != null ? model.description : null);
        if (model.is_free != null) {
            num = this.m_typeConverterBoolean.a(model.is_free);
        }
        contentValues.put("`is_free`", num != null ? num : null);
    }

    /**
     * Placeholders are 1-based, so with start 0 the five values land at 1 to 5 in INSERT column
     * order.
     */
    public final void bindToStatementAt(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Chapter model, int start) {
        sqLiteStatement.a(start + 1, model._id);
        sqLiteStatement.a(start + 2, model.chapter_number);
        sqLiteStatement.b(start + 3, model.title);
        sqLiteStatement.b(start + 4, model.description);
        sqLiteStatement.a(start + 5, model.is_free != null ? this.m_typeConverterBoolean.a(model.is_free) : null);
    }

    /**
     * Six bindings for the UPDATE: five SET values, then _id again for the WHERE clause.
     */
    public final void bindToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Chapter model) {
        sqLiteStatement.a(1, model._id);
        sqLiteStatement.a(2, model.chapter_number);
        sqLiteStatement.b(3, model.title);
        sqLiteStatement.b(4, model.description);
        sqLiteStatement.a(5, model.is_free != null ? this.m_typeConverterBoolean.a(model.is_free) : null);
        sqLiteStatement.a(6, model._id);
    }

    public final void bindIdToStatement(com.raizlabs.android.dbflow.structure.a.g sqLiteStatement, Chapter model) {
        sqLiteStatement.a(1, model._id);
    }

    public final void loadFromCursor(com.raizlabs.android.dbflow.structure.a.j cursor, Chapter model) {
        model._id = cursor.b("_id");
        model.chapter_number = cursor.b("chapter_number");
        model.title = cursor.a("title");
        model.description = cursor.a("description");
        // getColumnIndex returns -1 for a column absent from the cursor, so a missing is_free is
        // treated like a stored NULL.
        int index_isFree = cursor.getColumnIndex("is_free");
        if (index_isFree != -1 && !cursor.isNull(index_isFree)) {
            model.is_free = this.m_typeConverterBoolean.a(Integer.valueOf(cursor.getInt(index_isFree)));
        } else {
            model.is_free = this.m_typeConverterBoolean.a((Integer) null);
        }
    }

    public final boolean delete(Chapter model, com.raizlabs.android.dbflow.structure.a.i databaseWrapper) {
        return r.b().a(Chapter.class).a(new q[]{getPrimaryConditionClause(model)}).c(databaseWrapper);
    }
}
