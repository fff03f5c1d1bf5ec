/*
 * Describes the Myschool_1 DBFlow database to the shared DatabaseHolder. The constructor registers
 * one model adapter per table, each bound to this definition, and two migrations keyed by version
 * number. The overrides name AppDatabase as the linked class, give the name and version, and turn
 * off foreign keys, consistency checks, backup and in-memory storage.
 */
package com.raizlabs.android.dbflow.config;

import com.meldedex.dataModels.AppDataItem_Table;
import com.meldedex.dataModels.AppDatabase;
import com.meldedex.dataModels.UserModel_Table;

public final class AppDatabaseMyschool_1_Database extends DatabaseDefinition {

  public AppDatabaseMyschool_1_Database(DatabaseHolder holder) {
    addModelAdapter(new AppDataItem_Table(this), holder);
    addModelAdapter(new UserModel_Table(this), holder);
    addModelAdapter(new com.meldedex.dataModels.NovelTable(this), holder);
    // ChapterAdapter is the only adapter here that also receives the holder when it is
    // constructed.
    addModelAdapter(new com.meldedex.dataModels.ChapterAdapter(holder, this), holder);
    // Keyed to version 2 while the database is at version 4, so it runs only for installs
    // upgrading from a version below 2.
    addMigration(2, new AppDatabase.Migration2(com.meldedex.dataModels.UserModel.class));
    addMigration(4, new AppDatabase.Migration4(com.meldedex.dataModels.Chapter.class));
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return AppDatabase.class;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }

  @Override
  public final String getDatabaseName() {
    return "Myschool_1";
  }

  @Override
  public final int getDatabaseVersion() {
    // Taken from AppDatabase.VERSION, so the version that the migration keys 2 and 4 are compared
    // against changes only through that constant.
    return AppDatabase.VERSION;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }
}
