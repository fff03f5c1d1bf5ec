/*
 * Gson target for the server's response envelope; callers check get_status, then read message or
 * the raw data element.
 */
package com.meldedex.helpers;

import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

// The server's envelope {"status":1|0,"message":...,"data":...}.
public class APIResponse {
    /**
     * BooleanTypeAdapter turns the numeric status into a boolean during Gson parsing.
     */
    @JsonAdapter(BooleanTypeAdapter.class)
    private boolean status;
    private String message;
    private JsonElement data;

    public boolean get_status() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public JsonElement getData() {
        return data;
    }
}
