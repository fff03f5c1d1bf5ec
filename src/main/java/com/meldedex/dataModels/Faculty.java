/*
 * Serializable faculty model with code, title and slug; toString returns the title.
 */
package com.meldedex.dataModels;

import java.io.Serializable;

public class Faculty extends com.raizlabs.android.dbflow.structure.BaseModel implements Serializable {

    public int _id;
    public String code;
    public String title;
    public String slug;

    @Override
    public String toString(){
        return title;
    }
}
