/*
 * Gson deserializer that turns a JSON primitive into a Boolean. It accepts real booleans, the
 * strings "true" and "false" in any letter case, and the numbers 0 and 1. Any other string or
 * number yields null rather than an error.
 */
package com.meldedex.helpers;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

public class BooleanTypeAdapter implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Boolean result = null;
        JsonPrimitive primitive = (JsonPrimitive) json;
        if (primitive.isBoolean()) {
            return json.getAsBoolean();
        } else if (primitive.isString()) {
            String asString = json.getAsString();
            // Matching ignores case, so "True" or "FALSE" are accepted, but a string such as "yes"
            // or "1" falls through to null.
            if (asString.equalsIgnoreCase("true")) {
                return Boolean.TRUE;
            } else if (asString.equalsIgnoreCase("false")) {
                return Boolean.FALSE;
            } else {
                return null;
            }
        } else {
            // numeric values: 0 is false, 1 is true, anything else is unknown
            int code = json.getAsInt();
            if (code == 0) {
                result = Boolean.FALSE;
            } else if (code == 1) {
                result = Boolean.TRUE;
            }

            return result;
        }
    }
}
