/*
 * Stand-in for the app's servers, which cannot be had here: the attendance server (the `mainurl`
 * setting, /attend/), the quiz server (`psurl`, /quiz/), the AI question server (`aiurl`, /ai/)
 * and the library login (`liburl`, /library/), all on 127.0.0.1:18080 with the JDK's HTTP server.
 *
 * It speaks the protocol as the app speaks it: the form field `key` or `en_key` holds
 * kisa.sencrypt(JSON) and replies are kisa.sencrypt(JSON text); the AI server speaks plain JSON,
 * the library server XML. State lives in memory, seeded from seed.json beside this folder; every
 * answer is computed from that state and the request. Sessions are cookies set at the logins.
 *
 * Run alone: see README.md. Tests start it in-process (start() / stop()).
 */
package stubserver;

import com.dalridor.smu_abookn.kisa;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StubServer {

    public static final int PORT = 18080;
    public static final String SEED = "stubs/server/seed.json";

    /** One endpoint: computes the reply from the request and the server's state. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** State in memory: the seed data, changed by the requests. */
    public final JSONObject data;
    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    final kisa cipher = new kisa();

    public StubServer(int port, String seedFile) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        Routes.registerAll(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
    }

    public static StubServer start() throws IOException {
        StubServer s = new StubServer(PORT, SEED);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    /** Registers an endpoint: server is attend, quiz, ai or library; name the path after it. */
    public void route(String server, String name, Route route) {
        routes.put("/" + server + "/" + name, route);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request(this, ex);
            Route route = routes.get(ex.getRequestURI().getPath());
            if (route == null) {
                reply = Reply.text(404, "text/plain", "no such endpoint");
            } else {
                synchronized (this) {
                    reply = route.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", reply.type + "; charset=utf-8");
        for (String c : reply.cookies) {
            ex.getResponseHeaders().add("Set-Cookie", c);
        }
        ex.sendResponseHeaders(reply.status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- sessions: one cookie per server, naming the user ----

    private static String cookieName(String server) {
        return server.toUpperCase() + "SID";
    }

    /** Opens a session of the user on that server; hand the result to Reply.cookie. */
    public String newSession(String server, String userId) {
        String sid = UUID.randomUUID().toString();
        sessions.put(server + ":" + sid, userId);
        return cookieName(server) + "=" + sid + "; Path=/" + server + "/";
    }

    /** The user whose session cookie on that server the request carries, or null. */
    public JSONObject sessionUser(Request req, String server) {
        String sid = req.cookies.get(cookieName(server));
        String id = sid == null ? null : sessions.get(server + ":" + sid);
        return id == null ? null : user(id);
    }

    // ---- state helpers ----

    public JSONArray array(String name) {
        JSONArray a = data.optJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            try {
                data.put(name, a);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return a;
    }

    /** The first object of the named array whose field equals value, or null. */
    public JSONObject find(String arrayName, String field, String value) {
        for (JSONObject o : list(array(arrayName))) {
            if (value != null && value.equals(o.optString(field, null))) {
                return o;
            }
        }
        return null;
    }

    public JSONObject user(String id) {
        return find("users", "id", id);
    }

    public static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    /** {"base": {"xmsg": xmsg}}, the quiz server's envelope. */
    public static JSONObject base(String xmsg) throws JSONException {
        return new JSONObject().put("base", new JSONObject().put("xmsg", xmsg));
    }

    // ---- request and reply ----

    public static class Request {
        public final String path;
        public final String body;
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        private final StubServer server;

        Request(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            path = ex.getRequestURI().getPath();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(buf);
            }
            body = buf.toString(StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body);
            }
            List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
            for (String header : cookieHeaders == null ? List.<String>of() : cookieHeaders) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        /** The JSON that the app encrypted into the form field `key` or `en_key` ({} if none). */
        public JSONObject key() throws Exception {
            String k = form.containsKey("en_key") ? form.get("en_key") : form.get("key");
            if (k == null) {
                return new JSONObject();
            }
            String plain = server.cipher.sdecrypt(k);
            return plain.isEmpty() ? new JSONObject() : new JSONObject(plain);
        }
    }

    public static class Reply {
        final int status;
        final String type;
        final String body;
        final List<String> cookies = new ArrayList<>();

        private Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply text(int status, String type, String body) {
            return new Reply(status, type, body);
        }

        /** The JSON text encrypted with kisa, as the attendance and quiz servers answer. */
        public static Reply encrypted(StubServer server, JSONObject json) throws Exception {
            return new Reply(200, "text/plain", server.cipher.sencrypt(json.toString()));
        }

        public static Reply json(JSONObject json) {
            return new Reply(200, "application/json", json.toString());
        }

        public static Reply xml(String xml) {
            return new Reply(200, "text/xml", xml);
        }

        public Reply cookie(String setCookie) {
            cookies.add(setCookie);
            return this;
        }
    }
}
