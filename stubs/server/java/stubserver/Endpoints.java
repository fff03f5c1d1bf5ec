/*
 * STAND-IN back end's endpoints (see StubServer). To add one: write a method taking the Request and
 * returning the envelope's data (throw StubServer.Refused for status 0), and add one route(...) line
 * below with its path: the URL path without "/api/" and without slashes at the ends. Work on the Store.
 */
package stubserver;

import static stubserver.StubServer.route;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Refused;
import stubserver.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Endpoints {
    private Endpoints() {}

    static void register() {
        route("app/app_data", Endpoints::appData);
        route("app/app_details", r -> store().object("app_version"));
        route("app/push_notification_registration", Endpoints::pushRegistration);
        route("app/validate_code", Endpoints::validateCode);
        route("classroom/current_novel", Endpoints::currentNovel);
        route("members/login", Endpoints::login);
        route("members/register", Endpoints::register);
        route("s/dphepzn9y54x83k/resource_20200305.zip", Endpoints::questionArchive);
        PmEndpoints.register();
        ReadingEndpoints.register();
        VideoEndpoints.register();
        ActivationEndpoints.register();
        QuestionEndpoints.register();
        FaqEndpoints.register();
        RankingEndpoints.register();
    }

    static Store store() { return StubServer.store(); }

    /** The app-data items; a list or object value is sent as its JSON text, as the app parses it. */
    static Object appData(Request r) {
        JsonArray items = new JsonArray();
        for (JsonElement e : store().list("app_data")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonElement value = item.get("value");
            if (!value.isJsonPrimitive()) item.addProperty("value", value.toString());
            items.add(item);
        }
        return items;
    }

    /** The newest live novel with its chapters, or null when none is live. */
    static Object currentNovel(Request r) {
        JsonObject current = null;
        for (JsonElement e : store().list("novels")) {
            JsonObject novel = e.getAsJsonObject();
            if (novel.get("status").getAsString().equals("live")
                    && (current == null || novel.get("updated_at").getAsLong() > current.get("updated_at").getAsLong())) {
                current = novel;
            }
        }
        return current;
    }

    static Object login(Request r) {
        JsonObject user = store().find("users", "username", r.need("username"));
        if (user == null) user = store().find("users", "email", r.get("username")); // the sign-in form takes a user name or an e-mail
        if (user == null || !user.get("password").getAsString().equals(r.need("password"))) {
            throw new Refused("Invalid username or password.");
        }
        JsonObject data = new JsonObject();
        data.add("user", Store.without(user, "password"));
        r.message = "Login successful.";
        return data;
    }

    static Object register(Request r) {
        String username = r.need("username"), email = r.need("email");
        String firstName = r.need("first_name"), lastName = r.need("last_name"), password = r.need("password");
        if (store().find("users", "username", username) != null) throw new Refused("The username " + username + " is already taken.");
        if (store().find("users", "email", email) != null) throw new Refused("The email " + email + " is already registered.");
        JsonObject user = new JsonObject();
        user.addProperty("user_id", store().nextId("users", "user_id"));
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", lastName);
        user.addProperty("display_name", username);
        user.addProperty("email", email);
        user.addProperty("phone", r.get("phone"));
        user.addProperty("gender", "");
        user.addProperty("username", username);
        user.addProperty("password", password);
        user.addProperty("created_on", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        user.addProperty("comm_id", 0);
        user.addProperty("schooling_status", "");
        user.addProperty("dept", "");
        user.addProperty("is_activated", false);
        store().list("users").add(user);
        JsonObject data = new JsonObject();
        data.add("user_id", user.get("user_id"));
        data.add("created_on", user.get("created_on"));
        r.message = "Registration successful.";
        return data;
    }

    /** Stores the device's push token for a known user (one row per device). */
    static Object pushRegistration(Request r) {
        String token = r.need("token"), deviceId = r.need("device_id");
        if (store().find("users", "user_id", String.valueOf(r.num("user_id"))) == null) throw new Refused("Unknown user.");
        JsonObject row = store().find("push_tokens", "device_id", deviceId);
        if (row == null) {
            row = new JsonObject();
            store().list("push_tokens").add(row);
        }
        row.addProperty("device_id", deviceId);
        row.addProperty("user_id", r.num("user_id"));
        row.addProperty("token", token);
        return row;
    }

    /** The licence server: no activation code is ever valid here. */
    static Object validateCode(Request r) {
        r.need("activation_code");
        throw new Refused("Invalid activation code.");
    }

    /** The question archive: a zip of the store's questions and question refs, as OldQuestionSaveTask imports them. */
    static Object questionArchive(Request r) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classroom_questions.json"));
            zip.write(store().list("questions").toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("classroom_question_refs.json"));
            zip.write(store().list("question_refs").toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("application/zip", bytes.toByteArray());
    }
}
