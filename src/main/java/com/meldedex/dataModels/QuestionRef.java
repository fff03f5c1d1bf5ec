/*
 * Serializable content model filled from JSON by parseObj, which reads the id, content and
 * update_date keys through AppUtils helpers; the key strings are written inline and equal the
 * field names.
 */
package com.meldedex.dataModels;

import com.google.gson.JsonObject;
import com.meldedex.contracts.JsonPersistable;
import com.meldedex.helpers.AppUtils;

import java.io.Serializable;

public class QuestionRef extends com.raizlabs.android.dbflow.structure.BaseModel implements JsonPersistable, Serializable {
    public int id;
    public String content;
    public Long update_date;

    @Override
    public void parseObj(JsonObject jsonObject) {
        this.id = AppUtils.getGsonInt(jsonObject, "id");
        this.content = AppUtils.getGsonString(jsonObject, "content");
        this.update_date = AppUtils.getGsonLong(jsonObject,"update_date");
    }
}
