// Stand-in for the GeneratedDatabaseHolder that DBFlow 4's annotation processor writes from the app's
// @Database classes: the type converters and the app's two databases, AppDatabase ("Myschool_1") and
// AppQuestionDatabase ("Myschool_question_db_4"; the _db_3 holder is another version's).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.BooleanConverter;

public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        typeConverters.put(Boolean.class, new BooleanConverter());
        new AppDatabaseMyschool_1_Database(this);
        new AppQuestionDatabaseMyschool_question_db_4_Database(this);
    }
}
