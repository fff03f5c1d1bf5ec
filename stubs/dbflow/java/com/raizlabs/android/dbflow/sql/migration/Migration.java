// Stand-in for DBFlow 4 (com.raizlabs.android.dbflow, served by no registry here): a migration run
// when the database is upgraded past its version.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public interface Migration {
    void onPreMigrate();

    void migrate(DatabaseWrapper database);

    void onPostMigrate();
}
