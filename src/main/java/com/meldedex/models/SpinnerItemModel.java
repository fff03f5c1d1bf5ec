/*
 * Spinner entry holding a display title, an optional value and a description. toString returns the
 * title, so default adapters display it. The getList overloads turn a list, a map or a Gson
 * JsonObject into entries. Each list can optionally start with a header entry whose value is null.
 */
package com.meldedex.models;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpinnerItemModel implements Serializable {

    private String title;
    private Object value;

    private String description;

    public SpinnerItemModel(String title) {
        this(title, null, "");
    }

    public SpinnerItemModel(String title, Object value) {
        this(title, value, "");
    }

    public SpinnerItemModel(String title, Object value, String description) {
        this.title = title;
        this.value = value;
        this.description = description;
    }

    /**
     * The title is the value's toString, so a null value throws NullPointerException.
     */
    public SpinnerItemModel(Object value) {
        this(value.toString(), value, "");
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getTitle();
    }

    public static List<SpinnerItemModel> getList(List<? extends Object> items) {
        return getList(items, "");
    }

    /**
     * An empty or null header adds no header entry. For example, header "Choose" with items [5, 7]
     * gives three entries: "Choose" with a null value, then "5" and "7" carrying the Integer
     * values.
     */
    public static List<SpinnerItemModel> getList(List<? extends Object> items, String header) {
        List<SpinnerItemModel> list = new ArrayList<>();

        if (!TextUtils.isEmpty(header)) {
            list.add(new SpinnerItemModel(header));
        }

        for (Object item : items) {
            list.add(new SpinnerItemModel(item));
        }

        return list;
    }


    /**
     * Map values become titles and keys become values; entry order follows the map's own iteration
     * order.
     */
    public static List<SpinnerItemModel> getList(Map<? extends Object, String> items, String header) {
        List<SpinnerItemModel> list = new ArrayList<>();

        if (!TextUtils.isEmpty(header)) {
            list.add(new SpinnerItemModel(header));
        }

        for (Map.Entry<? extends Object, String> entry : items.entrySet()) {
            list.add(new SpinnerItemModel(entry.getValue().toString(), entry.getKey()));
        }

        return list;
    }

    public static List<SpinnerItemModel> getList(JsonObject items) {
        return getList(items, "");
    }

    /**
     * Each member's string form becomes the title and its key becomes the value. getAsString
     * throws for members that are nested objects or JSON null.
     */
    public static List<SpinnerItemModel> getList(JsonObject items, String header) {
        List<SpinnerItemModel> list = new ArrayList<>();

        if (!TextUtils.isEmpty(header)) {
            list.add(new SpinnerItemModel(header));
        }

        for (Map.Entry<String, JsonElement> entry : items.entrySet()) {
            JsonElement value = entry.getValue();
            list.add(new SpinnerItemModel(value.getAsString(), entry.getKey()));
        }

        return list;
    }

}
