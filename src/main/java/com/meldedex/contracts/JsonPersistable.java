/*
 * Contract for models that fill themselves from a Gson JsonObject through parseObj and then
 * persist through save, which returns a boolean.
 */
package com.meldedex.contracts;

import com.google.gson.JsonObject;

public interface JsonPersistable
{
    void parseObj(JsonObject jsonObj);

    boolean save();
}
