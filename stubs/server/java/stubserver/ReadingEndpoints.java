/*
 * STAND-IN back end's reading endpoints (see StubServer): the blog posts (news and classroom posts),
 * the events, a post's or an event's HTML, the comments page of a post and the admission brochure,
 * served from the Store's "posts", "events", "comments" and "brochure".
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Request;

import java.nio.charset.StandardCharsets;

final class ReadingEndpoints {
    private ReadingEndpoints() {}

    static void register() {
        route("blog", r -> feed(r, "posts"));
        route("events", r -> feed(r, "events"));
        // The HTML routes name the id in the path: one route per stored post and event.
        for (JsonElement post : store().list("posts")) {
            int id = post.getAsJsonObject().get("id").getAsInt();
            route("blog/post_html/" + id, r -> html("posts", id));
        }
        for (JsonElement event : store().list("events")) {
            int id = event.getAsJsonObject().get("id").getAsInt();
            route("events/post_html/" + id, r -> html("events", id));
        }
        route("comments", ReadingEndpoints::comments);
        route("classroom/brochure", r -> store().object("brochure"));
    }

    static Store store() { return StubServer.store(); }

    /** {list: newest first, at most limit rows (all when no limit), without their HTML}. */
    static Object feed(Request r, String list) {
        JsonArray rows = new JsonArray();
        JsonArray all = store().list(list);
        for (int i = all.size() - 1; i >= 0 && (r.num("limit") <= 0 || rows.size() < r.num("limit")); i--) {
            rows.add(Store.without(all.get(i).getAsJsonObject(), "html"));
        }
        JsonObject data = new JsonObject();
        data.add(list, rows);
        return data;
    }

    static Object html(String list, int id) {
        JsonObject row = store().find(list, "id", String.valueOf(id));
        if (row == null) throw new Refused("Not found.");
        JsonObject data = new JsonObject();
        data.add("html", row.get("html"));
        return data;
    }

    /** The comments page of one entity (type, post_id), as HTML. */
    static Object comments(Request r) {
        StringBuilder page = new StringBuilder("<html><body><h3>Comments</h3>");
        for (JsonElement e : store().list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("type").getAsString().equals(r.get("type")) && c.get("post_id").getAsString().equals(r.get("post_id"))) {
                page.append("<p><b>").append(c.get("author").getAsString()).append("</b>: ").append(c.get("body").getAsString()).append("</p>");
            }
        }
        return new Raw("text/html", page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }
}
