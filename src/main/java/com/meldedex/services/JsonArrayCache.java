/*
 * Stores org.json arrays in memory under string keys so screens can reuse loaded lists; the public
 * constants name the keys for news, latest news, events and exam rankings. The single instance is
 * created on first use, and its contents last only while the process lives.
 */
package com.meldedex.services;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class JsonArrayCache {
    public static String NEWS_KEY = "news";
    public static String LATEST_NEWS_KEY = "latest_news";
    public static String EVENTS_KEY = "events";
    public static String EXAM_RANKING_KEY = "exam_ranking";
    public static String FULL_EXAM_RANKING_KEY = "full_exam_ranking";

    private Map<String, JSONArray> arrays;
    private Map<String, Object> objects;
    private static JsonArrayCache instance;

    private JsonArrayCache() {
        arrays = new HashMap<String, JSONArray>();
        objects = new HashMap<String, Object>();
    }

    public static JsonArrayCache getInstance() {
        if (instance == null) {
            instance = new JsonArrayCache();
        }
        return instance;
    }

    public JSONArray getArray(String key) {
        // Returns null for a key that was never stored.
        return arrays.get(key);
    }

    public void putArray(String key, JSONArray array) {
        // Replaces any array already held under the same key.
        arrays.put(key, array);
    }
}
