package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * No migration yet for the question database
 */

@Database(name = AppQuestionDatabase.NAME, version = AppQuestionDatabase.VERSION)
public class AppQuestionDatabase {

    /**
     * Changing this opens a separate, new database file instead of upgrading.
     */
    public static final String NAME = "Myschool_question_db_4";

    public static final int VERSION = 1;
}
