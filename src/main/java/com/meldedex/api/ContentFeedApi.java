/*
 * Fetches blog posts and events from the portal as JSON. Each call tags the request and caps it
 * with a limit, then goes through a shared ApiRequestHandler; the calls block and return null on
 * failure.
 */
package com.meldedex.api;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContentFeedApi {

    ApiRequestHandler apiHandler;
    private final String latestPostsTag = "latest_posts";
    private final String eventsTag = "events";

    public  ContentFeedApi(){
        apiHandler = new ApiRequestHandler();
    }

    /**
     * count becomes the limit string, e.g. 5 is sent as "limit=5".
     */
    public JSONObject fetchLatestPosts(int count){
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", latestPostsTag);
        params.put("limit", String.valueOf(count));

        return apiHandler.getJson("https://portal.example/api/blog", params);
    }

    public JSONObject fetchEvents(int count){
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", eventsTag);
        params.put("limit", String.valueOf(count));

        return apiHandler.getJson("https://portal.example/api/events", params);
    }

}
