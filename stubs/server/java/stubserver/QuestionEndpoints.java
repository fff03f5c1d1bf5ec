/*
 * STAND-IN back end's question endpoints (see StubServer): the question sync (server_time and
 * classroom/{new_question, updated_question, deleted_question, updated_question_ref}[/count],
 * classroom/subjects) on the store's "questions", "question_refs", "deleted_questions" (id,
 * delete_date) and "subjects", and classroom/question_data (a question's video from
 * "question_videos", its discussion count from the "comments" of type "question" and the address of
 * that comments page). A count and the server time are plain-text bodies, as the sync reads them.
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

final class QuestionEndpoints {
    private QuestionEndpoints() {}

    static void register() {
        route("server_time", r -> text(System.currentTimeMillis() / 1000));
        sync("classroom/new_question", "questions", r -> q -> (r.get("from_id").isEmpty() || num(q, "_id") > r.num("from_id"))
                && (r.get("start_year").isEmpty() || num(q, "exam_year") >= r.num("start_year"))
                && (r.get("end_year").isEmpty() || num(q, "exam_year") <= r.num("end_year")), QuestionEndpoints::question);
        sync("classroom/updated_question", "questions", r -> q -> num(q, "date_updated") > r.num("update_date"), QuestionEndpoints::question);
        sync("classroom/deleted_question", "deleted_questions", r -> q -> num(q, "delete_date") > r.num("delete_date"), q -> q.get("id"));
        sync("classroom/updated_question_ref", "question_refs", r -> q -> num(q, "update_date") > r.num("last_update_date"), q -> q);
        route("classroom/subjects", QuestionEndpoints::subjects);
        route("classroom/question_data", QuestionEndpoints::questionData);
    }

    private static Store store() { return StubServer.store(); }

    private static long num(JsonObject row, String field) { return row.get(field).getAsLong(); }

    private static Raw text(long value) { return new Raw("text/plain", String.valueOf(value).getBytes(StandardCharsets.UTF_8)); }

    /** A sync list: its rows matching the request, a page (limit, offset) of them, and at path/count their number. */
    private static void sync(String path, String list, Function<Request, Predicate<JsonObject>> filter, Function<JsonObject, JsonElement> item) {
        route(path + "/count", r -> text(matching(list, filter.apply(r)).size()));
        route(path, r -> {
            List<JsonObject> rows = matching(list, filter.apply(r));
            int from = Math.min(r.num("offset"), rows.size());
            int to = r.get("limit").isEmpty() ? rows.size() : Math.min(from + r.num("limit"), rows.size());
            JsonArray page = new JsonArray();
            for (JsonObject row : rows.subList(from, to)) page.add(item.apply(row));
            return page;
        });
    }

    private static List<JsonObject> matching(String list, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store().list(list)) if (filter.test(e.getAsJsonObject())) rows.add(e.getAsJsonObject());
        return rows;
    }

    /** A question as the sync reads it: its id as "id", every field present. */
    private static JsonObject question(JsonObject row) {
        JsonObject q = row.deepCopy();
        q.add("id", row.get("_id"));
        if (!q.has("photo")) q.addProperty("photo", "");
        return q;
    }

    static Object subjects(Request r) {
        JsonArray subjects = new JsonArray();
        for (JsonElement e : store().list("subjects")) {
            JsonObject s = e.getAsJsonObject(), item = new JsonObject();
            item.add("id", s.get("_id"));
            item.add("title", s.get("title"));
            item.add("short", s.get("short_title"));
            item.add("slug", s.get("slug"));
            subjects.add(item);
        }
        return subjects;
    }

    static Object questionData(Request r) {
        String id = r.need("question_id");
        int comments = 0;
        for (JsonElement e : store().list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsString().equals("question") && c.get("post_id").getAsString().equals(id)) comments++;
        }
        JsonObject video = store().find("question_videos", "question_id", id);
        JsonObject data = new JsonObject();
        if (video != null) data.add("video", Store.without(video, "question_id")); // no key without one: the app reads it as a JSON object
        data.addProperty("question_url", "https://cbt-portal.example/comments?type=question&post_id=" + id);
        data.addProperty("comment_count", comments);
        return data;
    }
}
