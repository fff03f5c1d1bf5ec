/*
 * Holds schema migrations for the UserModel table.
 */
package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.sql.SQLiteType;

public class UserModelTables {

    // Migration adding the display_name column to the UserModel table
    public static class AddDisplayNameMigration extends com.raizlabs.android.dbflow.sql.migration.AlterTableMigration<UserModel> {
        public AddDisplayNameMigration(Class<UserModel> modelClass) {
            super(modelClass);
        }

        @Override
        public void onPreMigrate() {
            // Rows already in the table get NULL in the new TEXT column, as SQLite does for an
            // added column with no default.
            addColumn(SQLiteType.TEXT, "display_name");
        }
    }
}
