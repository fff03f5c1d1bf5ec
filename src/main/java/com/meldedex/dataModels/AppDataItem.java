/*
 * Row model with an integer id, a text value and a field type; the empty constructor lets rows be
 * created before a cursor fills them.
 */
package com.meldedex.dataModels;

public class AppDataItem extends com.raizlabs.android.dbflow.structure.BaseModel {
    public int id;
    public String value;
    public String field_type;

    public AppDataItem(){

    }

    public AppDataItem(int id, String value, String fieldType){
        this.id = id;
        this.value = value;
        this.field_type = fieldType;
    }
}
