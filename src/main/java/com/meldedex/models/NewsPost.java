/*
 * Serializable model of a news item, built either empty or from an org.json object.
 */
package com.meldedex.models;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsPost  implements Serializable {

    public int id;
    public String title;
    public String date_posted;
    public String url;

    public NewsPost(){

    }

    public NewsPost(JSONObject jsonObject) {
        // A missing or mistyped key ends parsing there, and the exception is only printed, so the
        // later fields stay at 0 or null.
        try {
            id = jsonObject.getInt("id");
            title = jsonObject.getString("title");
            date_posted = jsonObject.getString("date_posted");
            url = jsonObject.getString("url");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
