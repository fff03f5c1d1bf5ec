/*
 * A join row linking a question to a topic by their ids; the JSON field id maps to _id.
 */
package com.meldedex.dataModels;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class QuestionTopic extends BaseModel implements Serializable {
    @SerializedName("id")
    public int _id;

    public int question_id;

    public int topic_id;

}
