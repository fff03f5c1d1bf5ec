/*
 * Describes one DBFlow database: the constructor registers an adapter for each of six table
 * classes, and the overrides report fixed settings (name, version 1, model class) with every
 * optional feature turned off.
 */
package com.raizlabs.android.dbflow.config;

import com.meldedex.dataModels.AppQuestionDatabase;
import com.meldedex.dataModels.Community_Table;
import com.meldedex.dataModels.Course_Table;
import com.meldedex.dataModels.Faculty_Table;
import com.meldedex.dataModels.QuestionRef_Table;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject_Table;

public final class AppQuestionDatabaseMyschool_question_db_3_Database extends DatabaseDefinition {
  /**
   * Each adapter is built with this definition and also registered with holder, so the library can
   * map its model class back to this database.
   */
  public AppQuestionDatabaseMyschool_question_db_3_Database(DatabaseHolder holder) {
    addModelAdapter(new Community_Table(this), holder);
    addModelAdapter(new Course_Table(this), holder);
    addModelAdapter(new Faculty_Table(this), holder);
    addModelAdapter(new QuestionRef_Table(this), holder);
    addModelAdapter(new Question_Table(this), holder);
    addModelAdapter(new Subject_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return AppQuestionDatabase.class;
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
    // Because isInMemory returns false, this name identifies the database stored on disk.
    return "Myschool_question_db_3";
  }

  @Override
  public final int getDatabaseVersion() {
    // Raising this number is what triggers upgrades for existing installs.
    return 1;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }
}
