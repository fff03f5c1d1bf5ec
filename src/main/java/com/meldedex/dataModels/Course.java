/*
 * Serializable course model tied to a faculty through faculty_id; toString returns the title.
 */
package com.meldedex.dataModels;

import java.io.Serializable;

public class Course extends com.raizlabs.android.dbflow.structure.BaseModel implements Serializable {

    public int id;
    public String title;
    public String slug;
    public int faculty_id;

    @Override
    public String toString(){
        return title;
    }
}
