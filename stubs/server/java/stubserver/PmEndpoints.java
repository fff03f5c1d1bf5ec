/*
 * STAND-IN back end's private-message endpoints (see StubServer): members/pm/... on the store's
 * "messages" list. A row: id, thread_id, sender_user_id (0 = the system), receiver_user_id, subject,
 * message, sent_date, status ("Read"/"Unread" as the receiver has it), is_system and the two deleted
 * marks. A composed message lands in the receiver's inbox unread until the receiver views its thread.
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class PmEndpoints {
    private PmEndpoints() {}

    static void register() {
        route("members/pm/get_contact_list", PmEndpoints::contacts);
        route("members/pm/compose", PmEndpoints::compose);
        route("members/pm/reply", PmEndpoints::reply);
        route("members/pm/inbox_messages", r -> page(r, true));
        route("members/pm/sent_messages", r -> page(r, false));
        route("members/pm/inbox_messages/view", r -> thread(r, true));
        route("members/pm/sent_messages/view", r -> thread(r, false));
        route("members/pm/inbox_messages/delete", r -> delete(r, true));
        route("members/pm/sent_messages/delete", r -> delete(r, false));
        route("members/pm/change_message_status", PmEndpoints::changeStatus);
        route("members/pm/notification_count", PmEndpoints::count);
    }

    private static Store store() { return StubServer.store(); }

    private static JsonObject user(Request r) {
        JsonObject user = store().find("users", "user_id", String.valueOf(r.num("user_id")));
        if (user == null) throw new Refused("Unknown user.");
        return user;
    }

    private static int id(JsonObject row, String field) { return row.get(field).getAsInt(); }

    private static boolean mark(JsonObject row, String field) { return row.has(field) && row.get(field).getAsBoolean(); }

    /** Whether the user sees the message in the inbox (as receiver) or in the sent items (as sender). */
    private static boolean visible(JsonObject m, int userId, boolean inbox) {
        return inbox ? id(m, "receiver_user_id") == userId && !mark(m, "deleted_by_receiver")
                : id(m, "sender_user_id") == userId && !mark(m, "deleted_by_sender");
    }

    private static String nameOf(int userId) {
        JsonObject u = store().find("users", "user_id", String.valueOf(userId));
        return u == null ? "Meldedex" : u.get("first_name").getAsString() + " " + u.get("last_name").getAsString();
    }

    /** The row as the app reads it: name is the other party in the sent items, the sender elsewhere. */
    private static JsonObject row(JsonObject m, boolean sentList) {
        JsonObject row = Store.without(m, "thread_id", "deleted_by_sender", "deleted_by_receiver");
        row.addProperty("name", nameOf(id(m, sentList ? "receiver_user_id" : "sender_user_id")));
        row.addProperty("image_url", "");
        int replies = 0;
        for (JsonElement e : store().list("messages")) {
            if (id(e.getAsJsonObject(), "thread_id") == id(m, "thread_id") && id(e.getAsJsonObject(), "id") > id(m, "id")) replies++;
        }
        row.addProperty("has_reply", replies > 0);
        return row;
    }

    private static JsonObject message(Request r) {
        JsonObject m = store().find("messages", "id", String.valueOf(r.num("message_id")));
        if (m == null) throw new Refused("Message not found.");
        return m;
    }

    private static JsonObject add(int threadId, int from, int to, String subject, String text) {
        JsonObject m = new JsonObject();
        int id = store().nextId("messages", "id");
        m.addProperty("id", id);
        m.addProperty("thread_id", threadId == 0 ? id : threadId);
        m.addProperty("sender_user_id", from);
        m.addProperty("receiver_user_id", to);
        m.addProperty("subject", subject);
        m.addProperty("message", text);
        m.addProperty("sent_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        m.addProperty("status", "Unread");
        m.addProperty("is_system", false);
        store().list("messages").add(m);
        return m;
    }

    /** The other users, {"list": {username: name}}. */
    static Object contacts(Request r) {
        int userId = id(user(r), "user_id");
        JsonObject list = new JsonObject();
        for (JsonElement e : store().list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (id(u, "user_id") != userId) list.addProperty(u.get("username").getAsString(), nameOf(id(u, "user_id")));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    static Object compose(Request r) {
        int from = id(user(r), "user_id");
        JsonObject to = store().find("users", "username", r.need("username"));
        if (to == null) throw new Refused("Unknown recipient.");
        JsonObject m = add(0, from, id(to, "user_id"), r.need("subject"), r.need("message"));
        r.message = "Message sent.";
        JsonObject data = new JsonObject();
        data.add("message_id", m.get("id"));
        return data;
    }

    /** A reply in the opened message's thread, to the other party of that message. */
    static Object reply(Request r) {
        int userId = id(user(r), "user_id");
        JsonObject opened = message(r);
        if (id(opened, "receiver_user_id") != userId && id(opened, "sender_user_id") != userId) throw new Refused("Message not found.");
        if (mark(opened, "is_system")) throw new Refused("System messages take no reply.");
        int to = id(opened, "sender_user_id") == userId ? id(opened, "receiver_user_id") : id(opened, "sender_user_id");
        JsonObject m = add(id(opened, "thread_id"), userId, to, opened.get("subject").getAsString(), r.need("message"));
        r.message = "Reply sent.";
        JsonObject data = new JsonObject();
        data.add("message", row(m, false));
        return data;
    }

    /** One page (limit/offset) of the inbox (optional status read|unread) or sent items, newest first. */
    static Object page(Request r, boolean inbox) {
        int userId = id(user(r), "user_id");
        String status = r.get("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (visible(m, userId, inbox) && (status.isEmpty() || m.get("status").getAsString().equalsIgnoreCase(status))) rows.add(row(m, !inbox));
        }
        Collections.reverse(rows);
        JsonArray messages = new JsonArray();
        int limit = r.get("limit").isEmpty() ? 20 : r.num("limit");
        for (int i = Math.max(0, r.num("offset")); i < rows.size() && messages.size() < limit; i++) messages.add(rows.get(i));
        JsonObject data = new JsonObject();
        data.add("messages", messages);
        return data;
    }

    /** The thread of a message of the user's inbox or sent items; viewing from the inbox marks it read. */
    static Object thread(Request r, boolean inbox) {
        int userId = id(user(r), "user_id");
        JsonObject opened = message(r);
        if (!visible(opened, userId, inbox)) throw new Refused("Message not found.");
        JsonArray thread = new JsonArray();
        for (JsonElement e : store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (id(m, "thread_id") != id(opened, "thread_id")) continue;
            if (inbox && id(m, "receiver_user_id") == userId) m.addProperty("status", "Read");
            if (visible(m, userId, true) || visible(m, userId, false)) thread.add(row(m, false));
        }
        JsonObject data = new JsonObject();
        data.add("thread_messages", thread);
        return data;
    }

    private static List<JsonObject> own(Request r, int userId, boolean inbox) {
        List<JsonObject> rows = new ArrayList<>();
        int[] ids;
        try {
            ids = new Gson().fromJson(r.need("message_ids"), int[].class);
        } catch (RuntimeException e) {
            throw new Refused("The message ids are invalid.");
        }
        for (int id : ids) {
            JsonObject m = store().find("messages", "id", String.valueOf(id));
            if (m == null || !visible(m, userId, inbox)) throw new Refused("Message not found.");
            rows.add(m);
        }
        return rows;
    }

    static Object delete(Request r, boolean inbox) {
        int userId = id(user(r), "user_id");
        for (JsonObject m : own(r, userId, inbox)) m.addProperty(inbox ? "deleted_by_receiver" : "deleted_by_sender", true);
        r.message = "Message deleted.";
        return null;
    }

    static Object changeStatus(Request r) {
        int userId = id(user(r), "user_id");
        String status = r.need("status");
        if (!status.equals("read") && !status.equals("unread")) throw new Refused("Unknown status " + status + ".");
        for (JsonObject m : own(r, userId, true)) m.addProperty("status", status.equals("read") ? "Read" : "Unread");
        r.message = "Status changed.";
        return null;
    }

    /** The user's unread inbox messages, {"count": n}. */
    static Object count(Request r) {
        int userId = id(user(r), "user_id"), unread = 0;
        for (JsonElement e : store().list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (visible(m, userId, true) && m.get("status").getAsString().equals("Unread")) unread++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", unread);
        return data;
    }
}
