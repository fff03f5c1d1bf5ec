/*
 * User row persisted through its base model; account_status starts at 0, the same as Java's
 * default for the other int fields. display_name is the column AddDisplayNameMigration adds.
 */
package com.meldedex.dataModels;

public class UserModel extends com.raizlabs.android.dbflow.structure.BaseModel {
    public int id;
    public String first_name;
    public String last_name;
    public String username;
    public String email;
    public String gender;
    public String department;
    public String schooling_status;
    public int account_status=0;
    public String display_name;
    public String phone;
    public int comm_id;
    public String created_on;
}
