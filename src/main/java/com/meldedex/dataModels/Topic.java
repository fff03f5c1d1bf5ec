/*
 * A topic row belonging to a subject, with a parent_id reference and an updated_at value; its
 * title is used as its display text.
 */
package com.meldedex.dataModels;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

public class Topic extends BaseModel implements Serializable {
    @SerializedName("id")
    public int _id;

    public int subject_id;

    public String title;

    public int parent_id;

    public long updated_at;

    public String toString(){
        return this.title;
    }
}
