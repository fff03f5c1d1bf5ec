/*
 * STAND-IN back end's ranking endpoints (see StubServer), on the Store's "exam_results":
 * - classroom/exam_result stores a posted exam result, from a user the store has activated only;
 * - classroom/exam_ranking ranks the users of one period (view_option): daily = posted today, weekly =
 *   posted in the last 7 days, challenge = full exams; per user points = correct answers summed,
 *   exam_count, jamb_score = best score out of 400, time_adv = seconds left in that exam; highest
 *   points first, in pages (limit, offset), the first page with the asking user's own points (user_ranking) if ranked.
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Request;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class RankingEndpoints {
    private RankingEndpoints() {}

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register() {
        route("classroom/exam_result", RankingEndpoints::postResult);
        route("classroom/exam_ranking", RankingEndpoints::ranking);
    }

    static Store store() { return StubServer.store(); }

    static Object postResult(Request r) {
        JsonObject user = store().find("users", "user_id", String.valueOf(r.num("user_id")));
        if (user == null) throw new Refused("Unknown user.");
        if (!user.get("is_activated").getAsBoolean()) throw new Refused("Only activated accounts can post results to the ranking.");
        if (r.num("total_questions") <= 0) throw new Refused("The total questions is required.");
        JsonObject result = new JsonObject();
        result.addProperty("id", store().nextId("exam_results", "id"));
        result.addProperty("user_id", r.num("user_id"));
        result.addProperty("is_full_exam", Boolean.parseBoolean(r.get("is_full_exam")));
        for (String field : new String[]{"total_questions", "num_attempted", "num_correct", "exam_total_duration", "time_spent"}) {
            result.addProperty(field, r.num(field));
        }
        result.addProperty("posted_on", LocalDateTime.now().format(DATE_TIME));
        store().list("exam_results").add(result);
        return result;
    }

    static boolean inPeriod(JsonObject result, String period) {
        LocalDate posted = LocalDateTime.parse(result.get("posted_on").getAsString(), DATE_TIME).toLocalDate();
        switch (period) {
            case "daily": return posted.equals(LocalDate.now());
            case "weekly": return posted.isAfter(LocalDate.now().minusDays(7));
            case "challenge": return result.get("is_full_exam").getAsBoolean();
            default: throw new Refused("Unknown view option " + period + ".");
        }
    }

    static Object ranking(Request r) {
        String period = r.need("view_option");
        Map<Integer, JsonObject> byUser = new LinkedHashMap<>();
        for (JsonElement e : store().list("exam_results")) {
            JsonObject result = e.getAsJsonObject();
            if (!inPeriod(result, period)) continue;
            int userId = result.get("user_id").getAsInt();
            JsonObject row = byUser.get(userId);
            if (row == null) {
                JsonObject user = store().find("users", "user_id", String.valueOf(userId));
                row = new JsonObject();
                row.addProperty("username", user == null ? "user " + userId : user.get("username").getAsString());
                row.addProperty("points", 0);
                row.addProperty("exam_count", 0);
                row.addProperty("jamb_score", -1);
                byUser.put(userId, row);
            }
            row.addProperty("points", row.get("points").getAsInt() + result.get("num_correct").getAsInt());
            row.addProperty("exam_count", row.get("exam_count").getAsInt() + 1);
            long score = Math.round(result.get("num_correct").getAsDouble() / result.get("total_questions").getAsDouble() * 400);
            if (score > row.get("jamb_score").getAsLong()) {
                row.addProperty("jamb_score", score);
                row.addProperty("time_adv", result.get("exam_total_duration").getAsInt() - result.get("time_spent").getAsInt());
            }
        }
        List<JsonObject> ranked = new ArrayList<>(byUser.values());
        ranked.sort((a, b) -> a.get("points").getAsInt() != b.get("points").getAsInt()
                ? b.get("points").getAsInt() - a.get("points").getAsInt()
                : Long.compare(b.get("jamb_score").getAsLong(), a.get("jamb_score").getAsLong()));
        JsonArray page = new JsonArray();
        int limit = r.num("limit") > 0 ? r.num("limit") : ranked.size();
        for (int i = Math.max(r.num("offset"), 0); i < ranked.size() && page.size() < limit; i++) page.add(ranked.get(i));
        JsonObject data = new JsonObject();
        data.add("rankings", page);
        JsonObject own = byUser.get(r.num("user_id"));
        if (own != null && r.num("offset") <= 0) {
            JsonObject userRanking = new JsonObject();
            userRanking.add("points", own.get("points"));
            userRanking.add("exam_count", own.get("exam_count"));
            data.add("user_ranking", userRanking);
        }
        return data;
    }
}
