/*
 * Serializable model of an event post, built either empty or from an org.json object.
 */
package com.meldedex.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPost implements Serializable {

    public int id;
    public int news_ref_id;
    public String title;
    public String news_url;
    public String event_date;
    public EventPost(){

    }


    public EventPost(JSONObject jsonObject) {
        // Keys are read in order, and a missing or mistyped key throws JSONException, which is
        // only printed, so the fields after it keep their defaults of 0 or null.
        try {

            id = jsonObject.getInt("id");
            news_ref_id = jsonObject.getInt("news_ref_id");
            title = jsonObject.getString("title");
            event_date = jsonObject.getString("event_date");

            news_url = jsonObject.getString("news_url");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
