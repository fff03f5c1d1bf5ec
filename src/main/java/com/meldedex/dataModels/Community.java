/*
 * Serializable community model with category, title and acronym; toString returns the title.
 */
package com.meldedex.dataModels;

import java.io.Serializable;

public class Community  extends com.raizlabs.android.dbflow.structure.BaseModel implements Serializable {

    public int id;
    public String category;
    public String title;
    public String acronym;

    @Override
    public String toString(){
        return title;
    }
}
