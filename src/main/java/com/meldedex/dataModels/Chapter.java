/*
 * Chapter row linked to its novel by novel_id; toString returns the title, which is null until
 * set.
 */
package com.meldedex.dataModels;

import java.io.Serializable;

public class Chapter extends com.raizlabs.android.dbflow.structure.BaseModel implements Serializable {

    public int _id;
    public String title;
    public String description;
    public int chapter_number;
    public Boolean is_free;
    public int novel_id; // the novel the chapter belongs to

    @Override
    public String toString(){
        return title;
    }
}
