/*
 * Describes the Myschool_question_db_4 DBFlow database to the same shared DatabaseHolder, as a
 * definition separate from Myschool_1. The constructor registers a model adapter for each of its
 * ten tables and query models, each bound to this definition, and adds no migrations. The
 * overrides name AppQuestionDatabase as the linked class, take the version from its VERSION
 * constant, and turn off foreign keys, consistency checks, backup and in-memory storage.
 */
package com.raizlabs.android.dbflow.config;

import com.meldedex.dataModels.AppQuestionDatabase;
import com.meldedex.dataModels.Community_Table;
import com.meldedex.dataModels.Course_Table;
import com.meldedex.dataModels.Faculty_Table;
import com.meldedex.dataModels.QuestionRef_Table;
import com.meldedex.dataModels.Question_Table;
import com.meldedex.dataModels.Subject_Table;

public final class AppQuestionDatabaseMyschool_question_db_4_Database extends DatabaseDefinition {

  public AppQuestionDatabaseMyschool_question_db_4_Database(DatabaseHolder holder) {
    // Passing this ties each adapter to this definition, and passing the holder records this
    // database as the owner of the adapter's model.
    addModelAdapter(new Community_Table(this), holder);
    addModelAdapter(new Course_Table(this), holder);
    addModelAdapter(new Faculty_Table(this), holder);
    addModelAdapter(new QuestionRef_Table(this), holder);
    addModelAdapter(new Question_Table(this), holder);
    // All tables of this database are registered here; no migration is added, which matches
    // version 1.
    addModelAdapter(new Subject_Table(this), holder);
    addModelAdapter(new com.meldedex.dataModels.Bookmark_Table(this), holder);
    addModelAdapter(new com.meldedex.dataModels.ExamResult_Table(this), holder);
    addModelAdapter(new com.meldedex.dataModels.ExamResultSubject_Table(this), holder);
    addModelAdapter(new com.meldedex.dataModels.ExamScore_QueryTable(this), holder);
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
    // The trailing 4 is part of the stored name and is not read from VERSION, so raising the
    // version leaves the name unchanged.
    return "Myschool_question_db_4";
  }

  @Override
  public final int getDatabaseVersion() {
    return AppQuestionDatabase.VERSION;
  }

  @Override
  public final boolean isInMemory() {
    return false;
  }
}
