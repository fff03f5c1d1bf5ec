/*
 * Keeps an in-memory map of AppDataItem records keyed by id, filled from the local DBFlow table
 * or, when that table is empty and a Context is given, from a bundled JSON asset that is then
 * saved to the database. Every lookup goes through getValue, which builds the map on first use by
 * reloading from the database only, with no asset fallback. Items typed single_column or
 * multi_column come back as a Gson JsonArray and all others as their raw string. getString,
 * getFormattedValue and getArray convert that result for callers. Call load(context) early so the
 * asset seed can happen, because reload() can never seed.
 */
package com.meldedex.services;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.meldedex.dataModels.AppDataItem;
import com.meldedex.helpers.AppUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDataStore {

    private static final AppDataStore instance = new AppDataStore();
    /**
     * Null until the first load; each load builds a new map instead of merging into the old one.
     */
    private Map<Integer, AppDataItem> items;

    public static AppDataStore getInstance() {
        return instance;
    }

    private AppDataStore() {
    }

    /**
     * Passes no Context, so an empty table leaves the map empty rather than reading the asset.
     */
    public void reload() {
        load(null);
    }

    public void load(Context context) {
        items = new HashMap<>();
        List<AppDataItem> arrayList = SQLite.select().from(AppDataItem.class).queryList();

        // The asset is read only when the query finds no rows and a Context exists.
        if (arrayList.size() < 1 && context != null) {
            arrayList = loadFromAssets(context);
        }

        for (AppDataItem item: arrayList ) {
            // A duplicate id overwrites the earlier entry, so the last row with that id wins.
            items.put(item.id, item);
        }
    }

    /**
     * Returns an empty list when the asset cannot be read or parsed. Each parsed item is saved so
     * that later loads find it in the database and skip the asset.
     */
    private List<AppDataItem> loadFromAssets(Context context) {
        List<AppDataItem> items = new ArrayList<AppDataItem>();
        String json = "";
        AssetManager assetManager = context.getAssets();
        try {
            InputStream ims = assetManager.open("app_data_items.json");
            json = AppUtils.readStream(ims);
        } catch(IOException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                // If parsing throws, items stays the empty list created above. If a save throws
                // partway, the full parsed list is still returned.
                items = gson.fromJson(json, new TypeToken<List<AppDataItem>>(){}.getType());
                for (AppDataItem item: items) {
                    item.save();
                }
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Returns null both for an unknown id and for an item whose value is empty.
     */
    public Object getValue(int id) {
        if (items == null) {
            reload();
        }

        if (!items.containsKey(id)) {
            return null;
        }
        //Get the value and type
        AppDataItem item = items.get(id);
        Object fieldValue = null;
        // An empty value yields null, which getString turns into "" and getArray into an empty
        // array.
        if (!item.value.isEmpty()) {
            Gson gson = new Gson();
            if (item.field_type.equals("single_column")
                    || item.field_type.equals("multi_column")
                    )
            {
                // The stored string is parsed again on every call, so each caller gets its own
                // JsonArray.
                fieldValue = gson.fromJson(item.value, JsonArray.class);
            }
            else {
                fieldValue = item.value;
            }
        }

        return fieldValue;
    }

    public String getString(int id) {
        Object value = getValue(id);
        return value != null ?
                value.toString() : "";
    }

    /**
     * Gets a formatted string using placeholders in the the item's value
     * @param id an integer representing the AppDataItem
     * @param variables an object containing the placeholders and values in key-value pairs
     * @return a string
     */
    public String getFormattedValue(int id, Map<String, Object> variables) {
        Object value = getValue(id);
        String formattedValue = "";

        if (value != null) {
            formattedValue = value.toString();
        }

        // Each "{{key}}" in the value is replaced by the entry's value; for example "Hello
        // {{name}}" with name mapped to "World" becomes "Hello World". Placeholders with no entry
        // stay as written.
        if (variables != null && !formattedValue.isEmpty()) {
            for (Map.Entry<String, Object> item : variables.entrySet()) {
                formattedValue = formattedValue
                        .replace("{{" + item.getKey() + "}}", item.getValue().toString());
            }
        }
        return formattedValue;
    }

    public JsonArray getArray(int id) {
        Object value = getValue(id);
        // The id must refer to a single_column or multi_column item; for a plain string item the
        // cast throws ClassCastException.
        return value != null ? (JsonArray)value : new JsonArray();
    }
}
