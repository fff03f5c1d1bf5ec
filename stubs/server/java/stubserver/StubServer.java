/*
 * STAND-IN for the app's own back end (the *.example hosts) and the archive host (www.dropbox.com).
 * Not the real server: a small HTTPS server (com.sun.net.httpserver) on 127.0.0.1:443 for tests and the
 * start driver. The hosts file and keystore beside it (stubs/server/hosts, stub.jks, named in Surefire's
 * argLine) send the app's fixed URLs here. It routes by path whatever the host, takes parameters from the
 * query string or a form body, answers {"status":1|0,"message":...,"data":...} and works on the in-memory
 * Store seeded from stubs/server/data.json. Endpoints are listed in Endpoints.register().
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

    /** One endpoint: returns the envelope's data (any Gson-serialisable value) or a Raw body; throws Refused for status 0. */
    public interface Endpoint { Object handle(Request request); }

    /** A refusal: status 0 with this message. */
    public static final class Refused extends RuntimeException {
        public Refused(String message) { super(message); }
    }

    /** A body sent as is, outside the envelope (e.g. the question archive). */
    public static final class Raw {
        final String contentType; final byte[] body;
        public Raw(String contentType, byte[] body) { this.contentType = contentType; this.body = body; }
    }

    /** One call: its path (no leading "api/", no slashes at the ends) and its parameters (query and form body). */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> params;
        public String message = "OK";
        Request(String method, String path, Map<String, String> params) { this.method = method; this.path = path; this.params = params; }
        public String get(String name) { String v = params.get(name); return v == null ? "" : v.trim(); }
        public String need(String name) {
            if (get(name).isEmpty()) throw new Refused("The " + name.replace('_', ' ') + " is required.");
            return get(name);
        }
        public int num(String name) { try { return Integer.parseInt(get(name)); } catch (NumberFormatException e) { return 0; } }
    }

    static final Map<String, Endpoint> ROUTES = new HashMap<>();
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create(); // "data":null stays in the envelope
    private static Store store;
    private static final String RUNNING = "stubserver.running"; // JVM-wide mark: Robolectric may load this class once per sandbox

    private StubServer() {}

    /** Sets the endpoint of a path; returns the one it replaces (a test may put it back). */
    public static Endpoint route(String path, Endpoint endpoint) { return ROUTES.put(path, endpoint); }

    public static Store store() { return store; }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (System.getProperties().containsKey(RUNNING)) return;
        try {
            File dir = new File(System.getProperty("jdk.net.hosts.file", "stubs/server/hosts")).getParentFile();
            store = Store.load(new File(dir, "data.json"));
            Endpoints.register();
            KeyStore keys = KeyStore.getInstance("JKS");
            try (InputStream in = new FileInputStream(new File(dir, "stub.jks"))) { keys.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
            server.createContext("/", StubServer::serve);
            server.start();
            System.getProperties().put(RUNNING, server);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private static void serve(HttpExchange ex) {
        try (ex) {
            String method = ex.getRequestMethod();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").replaceFirst("^api/", "");
            Endpoint endpoint = ROUTES.get(path);
            Request request = new Request(method, path, params);
            JsonObject reply = new JsonObject();
            int code = 200;
            if (endpoint == null) {
                code = 404;
                reply.addProperty("status", 0);
                reply.addProperty("message", "Unknown endpoint " + path);
            } else {
                try {
                    Object data;
                    synchronized (store) { data = endpoint.handle(request); }
                    if (data instanceof Raw) {
                        Raw raw = (Raw) data;
                        send(ex, 200, raw.contentType, raw.body);
                        return;
                    }
                    reply.addProperty("status", 1);
                    reply.addProperty("message", request.message);
                    reply.add("data", GSON.toJsonTree(data));
                } catch (Refused refused) {
                    reply.addProperty("status", 0);
                    reply.addProperty("message", refused.getMessage());
                }
            }
            System.err.println("stub-server: " + method + " " + path + " -> " + code + " " + reply.get("status"));
            send(ex, code, "application/json", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
