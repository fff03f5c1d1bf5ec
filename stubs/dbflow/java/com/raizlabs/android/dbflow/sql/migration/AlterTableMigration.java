// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): ALTER TABLE ..
// ADD COLUMN for each column added in onPreMigrate that the table does not have yet.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * DBFlow's AlterTableMigration can also rename the table through renameFrom; this one only adds
 * columns.
 */
public class AlterTableMigration<T> implements Migration {
    private final Class<T> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType sqLiteType, String columnName) {
        columns.put(columnName, sqLiteType);
        return this;
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        try (FlowCursor cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null)) {
            for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
                if (cursor.getColumnIndex(column.getKey()) == -1) {
                    database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN "
                            + QueryBuilder.quoteIfNeeded(column.getKey()) + " " + column.getValue().name());
                }
            }
        }
    }

    @Override
    public void onPostMigrate() {
    }
}
