/*
 * Base list adapter over a JSONArray: subclasses supply getView, and the helpers here fetch items
 * by position as JSONObjects. The array is held by reference, so changes to it show up on the next
 * getCount, and the position doubles as the item id.
 */
package com.meldedex.api;

import android.content.Context;
import android.widget.BaseAdapter;

import com.meldedex.helpers.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract  class JsonArrayAdapter extends BaseAdapter {
    protected final Context context;
    protected final JSONArray items;

    public JsonArrayAdapter(Context context, JSONArray items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public Object getItem(int position) {
        return getJsonItem(position);
    }

    /**
     * Prints the error and returns null when the position is out of range or the element is not a
     * JSON object.
     */
    protected JSONObject getJsonItem(int position){
        JSONObject result = null;
        try {
            result = items.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  result;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }


    /**
     * A null item from getJsonItem is passed on to AppUtils.getJsonString as is.
     */
    public String getItemString(int position, String key){
        return AppUtils.getJsonString(getJsonItem(position), key);
    }

    public JSONArray getItems(){
        return this.items;
    }

}
