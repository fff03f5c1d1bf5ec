package com.meldedex.dataModels;

import com.raizlabs.android.dbflow.e.d_2;

public class UserModelTables {

    // Migration adding the display_name column to the UserModel table
    public static class AddDisplayNameMigration extends com.raizlabs.android.dbflow.e.b.a<UserModel> {
        public AddDisplayNameMigration(Class<UserModel> modelClass) {
            super(modelClass);
        }

        @Override
        public void a() {
            a(d_2.TEXT, "display_name");
        }
    }
}
