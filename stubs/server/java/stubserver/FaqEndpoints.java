/*
 * STAND-IN back end's FAQ forum endpoints (see StubServer): questions/... on the store's lists
 * "faq_categories" (id, title, slug, description), "faq_category_items" (id, category_id, title) and
 * "faq_questions" (question_id, user_id, category_id, item_id, title, description, total_answers,
 * date_posted, send_notification as a JSON boolean, as the app's Gson model reads it). A new question is
 * not stored while find_match=1 finds similar ones (same category, a shared word of 6+ letters).
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class FaqEndpoints {
    private FaqEndpoints() {}

    static void register() {
        route("questions/categories", FaqEndpoints::categories);
        route("questions/category_items", FaqEndpoints::categoryItems);
        route("questions", FaqEndpoints::questions);
        route("questions/store", r -> save(r, false));
        route("questions/edit", r -> save(r, true));
        route("questions/user_questions", FaqEndpoints::userQuestions);
        route("questions/delete", FaqEndpoints::delete);
        route("questions/change_notification_status", FaqEndpoints::changeNotification);
    }

    private static Store store() { return StubServer.store(); }

    private static int id(JsonObject row, String field) { return row.get(field).getAsInt(); }

    private static int userId(Request r) {
        if (store().find("users", "user_id", String.valueOf(r.num("user_id"))) == null) throw new Refused("Unknown user.");
        return r.num("user_id");
    }

    private static JsonObject category(Request r) {
        JsonObject c = store().find("faq_categories", "id", String.valueOf(r.num("category_id")));
        if (c == null) throw new Refused("Unknown category.");
        return c;
    }

    /** {"<item id>": "<title>"} of the category. */
    private static JsonObject items(int categoryId) {
        JsonObject items = new JsonObject();
        for (JsonElement e : store().list("faq_category_items")) {
            JsonObject item = e.getAsJsonObject();
            if (id(item, "category_id") == categoryId) items.add(item.get("id").getAsString(), item.get("title"));
        }
        return items;
    }

    /** The question as the app reads it (faq.Question / UserQuestion). */
    private static JsonObject row(JsonObject q) {
        JsonObject row = Store.without(q, "user_id");
        row.addProperty("url", "https://portal.example/questions/view/" + id(q, "question_id"));
        row.add("category_title", store().find("faq_categories", "id", q.get("category_id").getAsString()).get("title"));
        JsonObject item = store().find("faq_category_items", "id", q.get("item_id").getAsString());
        row.addProperty("item_title", item == null ? "" : item.get("title").getAsString());
        row.addProperty("item_url", item == null ? "" : "https://portal.example/questions/item/" + id(item, "id"));
        row.addProperty("user_image_url", "");
        return row;
    }

    /** One page (limit/offset) of the rows. */
    private static JsonArray page(Request r, List<JsonObject> rows) {
        JsonArray page = new JsonArray();
        int limit = r.get("limit").isEmpty() ? 20 : r.num("limit");
        for (int i = Math.max(0, r.num("offset")); i < rows.size() && page.size() < limit; i++) page.add(row(rows.get(i)));
        return page;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    static Object categories(Request r) {
        JsonObject data = new JsonObject();
        data.add("categories", store().list("faq_categories"));
        return data;
    }

    static Object categoryItems(Request r) {
        JsonObject data = new JsonObject();
        data.add("items", items(id(category(r), "id")));
        return data;
    }

    /** A category's questions: optional item_id, search_text (in the title) and filter (sort). */
    static Object questions(Request r) {
        int categoryId = id(category(r), "id");
        String search = r.get("search_text").toLowerCase(), filter = r.get("filter");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store().list("faq_questions")) {
            JsonObject q = e.getAsJsonObject();
            if (id(q, "category_id") != categoryId) continue;
            if (!r.get("item_id").isEmpty() && id(q, "item_id") != r.num("item_id")) continue;
            if (!q.get("title").getAsString().toLowerCase().contains(search)) continue;
            if (filter.equals("unanswered") && id(q, "total_answers") > 0) continue;
            rows.add(q);
        }
        newestFirst(rows);
        if (filter.equals("most_answered")) rows.sort(Comparator.comparingInt((JsonObject q) -> -id(q, "total_answers")));
        JsonObject data = new JsonObject();
        JsonObject category = new JsonObject();
        category.add("items", items(categoryId));
        data.add("category", category);
        JsonObject filters = new JsonObject();
        filters.addProperty("recent", "Most recent");
        filters.addProperty("most_answered", "Most answered");
        filters.addProperty("unanswered", "Unanswered");
        data.add("filter_categories", filters);
        data.add("questions", page(r, rows));
        return data;
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<>();
        for (String w : text.toLowerCase().split("[^a-z]+")) if (w.length() >= 6) words.add(w);
        return words;
    }

    /** Stores a new question or edits the user's unanswered one; with find_match=1 similar ones come back instead. */
    static Object save(Request r, boolean edit) {
        int userId = userId(r), categoryId = id(category(r), "id");
        String text = r.need("question");
        int itemId = r.num("cat_item_id");
        if (itemId != 0 && !items(categoryId).has(String.valueOf(itemId))) throw new Refused("Unknown category item.");
        JsonObject q = null;
        if (edit) {
            q = store().find("faq_questions", "question_id", String.valueOf(r.num("question_id")));
            if (q == null || id(q, "user_id") != userId) throw new Refused("Question not found.");
            if (id(q, "total_answers") > 0) throw new Refused("An answered question can no longer be edited.");
        }
        if (r.num("find_match") == 1) {
            JsonArray found = new JsonArray();
            Set<String> words = words(text);
            for (JsonElement e : store().list("faq_questions")) {
                JsonObject other = e.getAsJsonObject();
                if (other == q || id(other, "category_id") != categoryId) continue;
                Set<String> shared = words(other.get("title").getAsString());
                shared.retainAll(words);
                if (!shared.isEmpty()) found.add(row(other));
            }
            if (found.size() > 0) {
                r.message = "Similar questions found.";
                JsonObject data = new JsonObject();
                data.add("found_items", found);
                return data;
            }
        }
        if (q == null) {
            q = new JsonObject();
            q.addProperty("question_id", store().nextId("faq_questions", "question_id"));
            q.addProperty("user_id", userId);
            q.addProperty("total_answers", 0);
            q.addProperty("date_posted", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store().list("faq_questions").add(q);
        }
        q.addProperty("category_id", categoryId);
        q.addProperty("item_id", itemId);
        q.addProperty("title", text);
        q.addProperty("description", text);
        q.addProperty("send_notification", r.num("send_notification") == 1);
        r.message = edit ? "Question updated." : "Question posted.";
        JsonObject data = new JsonObject();
        data.add("question", row(q));
        return data;
    }

    static Object userQuestions(Request r) {
        int userId = userId(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store().list("faq_questions")) {
            if (id(e.getAsJsonObject(), "user_id") == userId) rows.add(e.getAsJsonObject());
        }
        JsonObject data = new JsonObject();
        data.add("questions", page(r, newestFirst(rows)));
        return data;
    }

    private static JsonObject own(Request r) {
        JsonObject q = store().find("faq_questions", "question_id", String.valueOf(r.num("question_id")));
        if (q == null || id(q, "user_id") != userId(r)) throw new Refused("Question not found.");
        return q;
    }

    static Object delete(Request r) {
        JsonObject q = own(r);
        if (id(q, "total_answers") > 0) throw new Refused("An answered question can no longer be removed.");
        store().list("faq_questions").remove(q);
        r.message = "Question removed.";
        return null;
    }

    static Object changeNotification(Request r) {
        JsonObject q = own(r);
        boolean on = r.num("send_notification") == 1;
        q.addProperty("send_notification", on);
        r.message = "Answer notifications are now " + (on ? "on." : "off.");
        return null;
    }
}
