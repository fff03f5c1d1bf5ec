/*
 * Serializable subject model with short title, description and slug; toString returns the full
 * title, which ExplanationDialog shows as its heading.
 */
package com.meldedex.dataModels;

import java.io.Serializable;

public class Subject extends com.raizlabs.android.dbflow.structure.BaseModel implements Serializable {

    public int _id;
    public String title;
    public String short_title;
    public String description;
    public String slug;

    @Override
    public String toString(){
        return title;
    }

}
