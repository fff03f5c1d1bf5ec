/*
 * A DBFlow model adapter that stores Community objects in a table named comm_info rather than
 * after the class, with columns id, title, acronym and category keyed on id. DBFlow uses its
 * creation query to build the table and its bind methods to fill positional placeholders for
 * insert, update and delete. loadFromCursor copies a row back into a model. exists and the primary
 * condition clause both match on id alone.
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

/**
 * This class is automatically generated based on the {@link Community} table.
 * It provides convenience methods to work with this Model.
 */
public final class Community_Table extends ModelAdapter<Community> {

    public static final Property<Integer> id = new Property<>(Community.class, "id");
    public static final Property<String> title = new Property<>(Community.class, "title");
    public static final Property<String> acronym = new Property<>(Community.class, "acronym");
    public static final Property<String> category = new Property<>(Community.class, "category");
    /**
     * Order matches the column order of the creation and insert queries.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = {id, title, acronym, category};

    @Override
    public final Property getProperty(String columnName) {
        // The name is quoted before matching, so id and `id` both resolve; a name from another
        // table throws IllegalArgumentException.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`title`":
                return title;
            case "`acronym`":
                return acronym;
            case "`category`":
                return category;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<Community> getModelClass() {
        return Community.class;
    }

    public Community_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Community community) {
        OperatorGroup clause = OperatorGroup.clause();
        // Boxes id to compare against the Integer property; the clause holds only id equal to the
        // model's id, so two models with the same id count as the same row.
        clause.and(id.eq(Integer.valueOf(community.id)));
        return clause;
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Five placeholders: four SET values, then the WHERE id, filled in that order by
        // bindToUpdateStatement.
        return "UPDATE `comm_info` SET `id`=?,`title`=?,`acronym`=?,`category`=? WHERE `id`=?";
    }

    @Override
    public final String getTableName() {
        // Returned with backticks, matching the quoted name in every query here.
        return "`comm_info`";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `comm_info` WHERE `id`=?";
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement databaseStatement, Community community) {
        // Position 5 repeats the id for the WHERE, so an update changes the row whose id equals
        // the model's current id; for example, id 12 binds 12 at both 1 and 5.
        databaseStatement.bindLong(1, community.id);
        databaseStatement.bindStringOrNull(2, community.title);
        databaseStatement.bindStringOrNull(3, community.acronym);
        databaseStatement.bindStringOrNull(4, community.category);
        databaseStatement.bindLong(5, community.id);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement databaseStatement, Community community) {
        // The single placeholder is the WHERE id of the delete query.
        databaseStatement.bindLong(1, community.id);
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `comm_info`(`id`,`title`,`acronym`,`category`) VALUES (?,?,?,?)";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Community community, int start) {
        // start offsets all four positions. With start 0 they fill placeholders 1 to 4 of the insert
        // query.
        databaseStatement.bindLong(1 + start, community.id);
        databaseStatement.bindStringOrNull(2 + start, community.title);
        databaseStatement.bindStringOrNull(3 + start, community.acronym);
        databaseStatement.bindStringOrNull(4 + start, community.category);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Community community) {
        // Keys carry backticks to match the quoted column names; the conditionals hand back the
        // field either way, so a null title, acronym or category is stored as NULL.
        contentValues.put("`id`", Integer.valueOf(community.id));
        contentValues.put("`title`", community.title != null ? community.title : null);
        contentValues.put("`acronym`", community.acronym != null ? community.acronym : null);
        contentValues.put("`category`", community.category != null ? community.category : null);
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS keeps repeated creation calls from failing when comm_info already exists.
        return "CREATE TABLE IF NOT EXISTS `comm_info`(`id` INTEGER, `title` TEXT, `acronym` TEXT, `category` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final boolean exists(Community community, DatabaseWrapper databaseWrapper) {
        // Runs a count on comm_info limited by the id clause; true when it returns data.
        return SQLite.selectCountOf().from(Community.class).where(getPrimaryConditionClause(community)).hasData(databaseWrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor flowCursor, Community community) {
        // Columns are read by name; a missing or null column leaves the int default 0 or a null
        // string.
        community.id = flowCursor.getIntOrDefault("id");
        community.title = flowCursor.getStringOrDefault("title");
        community.acronym = flowCursor.getStringOrDefault("acronym");
        community.category = flowCursor.getStringOrDefault("category");
    }

    @Override
    public final Community newInstance() {
        // An empty instance that loadFromCursor then fills.
        return new Community();
    }
}
