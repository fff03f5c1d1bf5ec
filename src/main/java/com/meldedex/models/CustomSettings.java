/*
 * Builds a settings object from a JSON object. The emails and phones arrays become string lists
 * through Gson, and four string fields are copied by key.
 */
package com.meldedex.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomSettings {
    public List<String> emails, phones;
    public String app_name, company_name, website, app_logo;

    /**
     * Fields are filled in the order written. A missing or mistyped key throws JSONException,
     * which is printed and swallowed. Every field after the failing one stays null, and the partly
     * filled object is still returned.
     */
    public static CustomSettings getModel(JSONObject jsonObject) {
        CustomSettings settings = new CustomSettings();
        try {
            JSONArray emailJsonArray = jsonObject.getJSONArray("emails");
            // The anonymous TypeToken keeps the List<String> type that erasure would otherwise
            // lose.
            settings.emails = new Gson().fromJson(emailJsonArray.toString(),
                    new TypeToken<List<String>>() {
                    }.getType());

            JSONArray phoneJsonArray = jsonObject.getJSONArray("phones");
            settings.phones = new Gson().fromJson(phoneJsonArray.toString(),
                    new TypeToken<List<String>>() {
                    }.getType());

            settings.website = jsonObject.getString("website");
            settings.app_name = jsonObject.getString("app_name");
            settings.company_name = jsonObject.getString("company_name");
            settings.app_logo = jsonObject.getString("app_logo");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return settings;
    }
}
