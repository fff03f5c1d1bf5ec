/*
 * STAND-IN back end's in-memory store (see StubServer): the lists of stubs/server/data.json (users,
 * subjects, questions, question_refs, novels, app_data, ...) held as Gson trees. Calls change this copy
 * only; the file is never written. A list the file lacks starts empty.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class Store {
    private final JsonObject root;

    private Store(JsonObject root) { this.root = root; }

    static Store load(File file) throws IOException {
        return new Store(new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class));
    }

    /** The named list (created empty if the data file has none). */
    public JsonArray list(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** The named single object of the data file (e.g. app_version). */
    public JsonObject object(String name) { return root.getAsJsonObject(name); }

    /** The first row of the list whose field, read as text, equals value; null if none. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement row : list(list)) {
            JsonElement v = row.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return row.getAsJsonObject();
        }
        return null;
    }

    /** One more than the largest id in the list. */
    public int nextId(String list, String idField) {
        int max = 0;
        for (JsonElement row : list(list)) max = Math.max(max, row.getAsJsonObject().get(idField).getAsInt());
        return max + 1;
    }

    /** A copy of the row without the given fields (e.g. a user without its password). */
    public static JsonObject without(JsonObject row, String... fields) {
        JsonObject copy = row.deepCopy();
        for (String f : fields) copy.remove(f);
        return copy;
    }
}
