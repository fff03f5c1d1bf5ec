/*
 * STAND-IN back end's video endpoints (see StubServer): classroom/video_filter and classroom/videos on the
 * store's "videos" list; classroom/topics/... on "topic_videos", "subscription_options",
 * "video_subscriptions" (user_id, subscription_option_id) and "subscription_orders". The billing behind
 * the subscription checkout is not here: every checkout is recorded unpaid and refused, so nobody becomes
 * subscribed through the app (a test may add a "video_subscriptions" row to the store).
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Request;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class VideoEndpoints {
    private VideoEndpoints() {}

    static void register() {
        route("classroom/video_filter", VideoEndpoints::videoFilter);
        route("classroom/videos", VideoEndpoints::videos);
        route("classroom/topics/video_page_data", VideoEndpoints::topicPageData);
        route("classroom/topics/videos", VideoEndpoints::topicVideos);
        route("classroom/topics/videos/view", VideoEndpoints::topicVideo);
        route("classroom/topics/videos/subscription_options", VideoEndpoints::options);
        route("classroom/topics/videos/subscribe/checkout", VideoEndpoints::checkout);
    }

    private static Store store() { return StubServer.store(); }

    private static int user(Request r) {
        if (store().find("users", "user_id", String.valueOf(r.num("user_id"))) == null) throw new Refused("Unknown user.");
        return r.num("user_id");
    }

    private static String text(JsonObject row, String field) { return row.get(field).getAsString(); }

    private static String subjectTitle(String id) {
        JsonObject subject = store().find("subjects", "_id", id);
        return subject == null ? id : text(subject, "title");
    }

    /** The filter choices (value -> title) that the store's videos offer. */
    static Object videoFilter(Request r) {
        user(r);
        JsonObject subjects = new JsonObject(), types = new JsonObject(), years = new JsonObject();
        for (JsonElement e : store().list("videos")) {
            JsonObject v = e.getAsJsonObject();
            subjects.addProperty(text(v, "subject_id"), subjectTitle(text(v, "subject_id")));
            types.addProperty(text(v, "exam_type"), text(v, "exam_type").toUpperCase());
            years.addProperty(text(v, "exam_year"), text(v, "exam_year"));
        }
        JsonObject data = new JsonObject();
        data.add("subjects", subjects);
        data.add("exam_types", types);
        data.add("exam_years", years);
        return data;
    }

    /** A page of video lessons matching the filters sent (the subject as "subject" or "subject_id"). */
    static Object videos(Request r) {
        user(r);
        String subject = r.get("subject").isEmpty() ? r.get("subject_id") : r.get("subject");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store().list("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ((subject.isEmpty() || text(v, "subject_id").equals(subject))
                    && (r.get("exam_type").isEmpty() || text(v, "exam_type").equals(r.get("exam_type")))
                    && (r.get("exam_year").isEmpty() || text(v, "exam_year").equals(r.get("exam_year")))) rows.add(v);
        }
        return page(rows, r);
    }

    static Object topicPageData(Request r) {
        user(r);
        JsonObject subjects = new JsonObject();
        for (JsonElement e : store().list("topic_videos")) {
            String id = text(e.getAsJsonObject(), "subject_id");
            subjects.addProperty(id, subjectTitle(id));
        }
        JsonObject sorts = new JsonObject();
        sorts.addProperty("newest", "Newest first");
        sorts.addProperty("oldest", "Oldest first");
        sorts.addProperty("title", "By title");
        JsonObject data = new JsonObject();
        data.add("subjects", subjects);
        data.add("sort_bys", sorts);
        return data;
    }

    private static boolean subscribed(int userId, String subjectId) {
        for (JsonElement e : store().list("video_subscriptions")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject option = store().find("subscription_options", "id", text(s, "subscription_option_id"));
            if (s.get("user_id").getAsInt() == userId && option != null && text(option, "subject_id").equals(subjectId)) return true;
        }
        return false;
    }

    /** A page of topic videos (of one subject if sent), each marked with the user's subscription to its subject. */
    static Object topicVideos(Request r) {
        int userId = user(r);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store().list("topic_videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            if (!r.get("subject_id").isEmpty() && !text(v, "subject_id").equals(r.get("subject_id"))) continue;
            v.addProperty("is_subscribed", subscribed(userId, text(v, "subject_id")));
            rows.add(v);
        }
        return page(rows, r);
    }

    /** One topic video to play: only for a user subscribed to its subject. */
    static Object topicVideo(Request r) {
        int userId = user(r);
        JsonObject video = store().find("topic_videos", "id", r.need("video_id"));
        if (video == null) throw new Refused("Video not found.");
        if (!subscribed(userId, text(video, "subject_id"))) throw new Refused("Subscribe to this subject to watch its videos.");
        return video;
    }

    static Object options(Request r) {
        int userId = user(r);
        JsonArray options = new JsonArray();
        for (JsonElement e : store().list("subscription_options")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("is_subscribed", subscribed(userId, text(o, "subject_id")));
            options.add(o);
        }
        return options;
    }

    /** The order is recorded; the billing stand-in answers unpaid, so no subscription is made. */
    static Object checkout(Request r) {
        int userId = user(r);
        JsonObject option = store().find("subscription_options", "id", r.need("subscription_option_id"));
        if (option == null) throw new Refused("Unknown subscription option.");
        JsonObject order = new JsonObject();
        order.addProperty("id", store().nextId("subscription_orders", "id"));
        order.addProperty("user_id", userId);
        order.addProperty("subscription_option_id", option.get("id").getAsInt());
        order.addProperty("amount", option.get("price").getAsInt());
        order.addProperty("status", "unpaid");
        store().list("subscription_orders").add(order);
        throw new Refused("Payment was not completed: your subscription to " + text(option, "title") + " is unpaid.");
    }

    /** Sorted (newest first unless "oldest" or "title" is sent) and cut to limit/offset. */
    private static List<JsonObject> page(List<JsonObject> rows, Request r) {
        Comparator<JsonObject> byDate = Comparator.comparingLong(v -> v.get("date_added").getAsLong());
        byDate = byDate.thenComparingInt(v -> v.get("id").getAsInt());
        switch (r.get("sort")) {
            case "oldest": rows.sort(byDate); break;
            case "title": rows.sort(Comparator.comparing(v -> text(v, "title"))); break;
            default: rows.sort(byDate.reversed());
        }
        int offset = Math.min(Math.max(r.num("offset"), 0), rows.size());
        int limit = r.num("limit") > 0 ? r.num("limit") : rows.size();
        return new ArrayList<>(rows.subList(offset, Math.min(rows.size(), offset + limit)));
    }
}
