/*
 * DBFlow adapter that only reads: it builds ExamScore objects from the rows of a raw query by
 * taking the total and score columns. With no table name and no creation query, no table exists
 * for it. exists always reports false, and every write, key and statement method throws
 * UnsupportedOperationException, so using it for a save, update or delete fails at once instead of
 * running SQL.
 */
package com.meldedex.dataModels;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * Reads ExamScore rows (columns score, total) from a raw query on the question database. A query
 * model has no table: it creates nothing, and it is never written.
 */
public final class ExamScore_QueryTable extends ModelAdapter<ExamScore> {

  public ExamScore_QueryTable(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<ExamScore> getModelClass() {
    return ExamScore.class;
  }

  @Override
  public final ExamScore newInstance() {
    return new ExamScore();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, ExamScore model) {
    // A missing or NULL total column gives 0.
    model.total = cursor.getIntOrDefault("total");
    // A NULL score (an exam of 0 questions) reads as 0.
    model.score = cursor.getDouble(cursor.getColumnIndexOrThrow("score"));
  }

  @Override
  public final String getTableName() {
    // No table name, since the rows come only from the query that is run.
    return null;
  }

  @Override
  public final String getCreationQuery() {
    // With no creation query, nothing is created for this model when the database is set up.
    return null;
  }

  @Override
  public final boolean exists(ExamScore model, DatabaseWrapper wrapper) {
    // Always false, so no lookup is ever made against a table that does not exist.
    return false;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, ExamScore model) {
    // Each write and statement method throws the same exception, so any attempt to store an
    // ExamScore is stopped before SQL is built.
    throw new UnsupportedOperationException("ExamScore is a query model");
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, ExamScore model, int start) {
    throw new UnsupportedOperationException("ExamScore is a query model");
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, ExamScore model) {
    throw new UnsupportedOperationException("ExamScore is a query model");
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, ExamScore model) {
    throw new UnsupportedOperationException("ExamScore is a query model");
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(ExamScore model) {
    // There is no key column, so no row can be selected by primary key.
    throw new UnsupportedOperationException("ExamScore is a query model");
  }

  @Override
  public final String getCompiledStatementQuery() {
    throw new UnsupportedOperationException("ExamScore is a query model");
  }

  @Override
  public final String getUpdateStatementQuery() {
    throw new UnsupportedOperationException("ExamScore is a query model");
  }

  @Override
  public final String getDeleteStatementQuery() {
    throw new UnsupportedOperationException("ExamScore is a query model");
  }
}
