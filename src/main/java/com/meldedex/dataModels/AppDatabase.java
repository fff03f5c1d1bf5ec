/*
 * Declares the DBFlow database with its name and schema version 4, along with the migrations
 * DBFlow runs when an existing database is older than that version. Each migration adds one
 * column: display_name as text to UserModel's table at version 2, and novel_id to Chapter's table
 * at version 4.
 */
package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

@Database(name = AppDatabase.NAME, version = AppDatabase.VERSION)
public class AppDatabase {

    public static final String NAME = "Myschool_1";

    /**
     * Raising this number is what makes DBFlow run the migrations whose version is at or below it
     * for older databases.
     */
    public static final int VERSION = 4;

    @Migration(version = 2, database = AppDatabase.class)
    public static class Migration2 extends AlterTableMigration<UserModel> {

        public Migration2(Class<UserModel> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            addColumn(SQLiteType.TEXT, "display_name");
        }
    }

    @Migration(version = 4, database = AppDatabase.class)
    public static class Migration4 extends AlterTableMigration<Chapter> {

        public Migration4(Class<Chapter> table) {
            super(table);
        }

        @Override
        public void onPreMigrate() {
            // Adds novel_id (the chapter's novel, read by Novel.getChapters) for databases older than version 4.
            addColumn(SQLiteType.INTEGER, "novel_id");
        }
    }
}
