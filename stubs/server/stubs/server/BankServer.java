/*
 * Stand-in for the bank's back end, which can't be had here: a plain Java program on the JDK's HTTP
 * server, in memory, on loopback only. It answers the paths the app posts ("*.do", form fields or a
 * JSON body in, JSON out) from what the app sends and from its own state. Replies carry _RejCode
 * "000000" (ok), "999999" with jsonError[{_exceptionMessageCode, _exceptionMessage}] (refused) or
 * "888888" (session expired). Each area's paths live in a class of their own beside this one.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BankServer {

    /** One path's answer: the request in, the reply (JSON object, or raw bytes) out. */
    public interface Path {
        Object answer(Call call) throws Exception;
    }

    /** A refusal: becomes a "999999" reply with this message. */
    public static class Refused extends Exception {
        final String code;

        public Refused(String code, String message) {
            super(message);
            this.code = code;
        }

        public Refused(String message) {
            this("validation.error", message);
        }
    }

    /** A reply of raw bytes (images, zips). */
    public static class Bytes {
        final String type;
        final byte[] data;

        public Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    /** What the server was started to accept. */
    public final String versionId;
    public final String versionName;
    public final String signature;
    public final String desKey;
    /** Set before the app's start: its version check then requires the update (ForceUpdate "1"). */
    public volatile boolean forceUpdate;

    public final Bank bank = new Bank();
    public final Map<String, Path> paths = new ConcurrentHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    public BankServer(String versionId, String versionName, String signature, String desKey) {
        this.versionId = versionId;
        this.versionName = versionName;
        this.signature = signature;
        this.desKey = desKey;
        VersionPaths.register(this);
        CreditPaths.register(this);
        ZipPaths.register(this);
        AuthPaths.register(this);
        RegisterPaths.register(this);
        HomePaths.register(this);
        AccountPaths.register(this);
        ProductPaths.register(this);
        MorePaths.register(this);
        WebPaths.register(this);
    }

    public void on(String path, Path answer) {
        paths.put(path, answer);
    }

    /** Starts on 127.0.0.1 and the given port (0: any free one); returns the base URL the app is pointed at. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The base URL the server answers on (loopback), once started. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    /** Requests being answered, and when the last one came or went (so a driver can wait for the app's calls). */
    public final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    public volatile long lastActivity;

    private void handle(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        lastActivity = System.currentTimeMillis();
        try {
            String name = ex.getRequestURI().getPath();
            name = name.substring(name.lastIndexOf('/') + 1);
            Call call = new Call(this, ex);
            Path path = paths.get(name);
            Object reply;
            if (path == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            try {
                reply = path.answer(call);
            } catch (Refused r) {
                reply = error("999999", r.code, r.getMessage());
            } catch (Session.Expired e) {
                reply = error("888888", "role.invalid_user", "会话已超时");
            }
            if (call.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + call.newSession + "; Path=/");
            }
            Bytes bytes = reply instanceof Bytes ? (Bytes) reply
                    : new Bytes("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            ex.getResponseHeaders().add("Content-Type", bytes.type);
            ex.sendResponseHeaders(200, bytes.data.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes.data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    static JSONObject error(String rejCode, String code, String message) throws JSONException {
        JSONObject e = new JSONObject().put("_exceptionMessageCode", code).put("_exceptionMessage", message);
        return new JSONObject().put("_RejCode", rejCode).put("jsonError", new JSONArray().put(e));
    }

    /** An empty ok reply, to put the answer's fields in. */
    public static JSONObject ok() throws JSONException {
        return new JSONObject().put("_RejCode", "000000");
    }

    /** One request: its fields (form, query or JSON body) and its session. */
    public static class Call {
        final BankServer server;
        public final Map<String, String> fields = new HashMap<>();
        public JSONObject json;
        private Session session;
        String newSession;

        Call(BankServer server, HttpExchange ex) throws IOException, JSONException {
            this.server = server;
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query);
            }
            String body = read(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.contains("json") || body.trim().startsWith("{")) {
                json = new JSONObject(body);
                for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    fields.put(key, json.get(key).toString());
                }
            } else if (!body.isEmpty()) {
                parseForm(body);
            }
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String cookie : String.join(";", cookies).split(";")) {
                    String[] kv = cookie.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                        session = server.sessions.get(kv[1]);
                    }
                }
            }
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                            kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        }

        /** A field the app must send. */
        public String need(String name) throws Refused {
            String value = fields.get(name);
            if (value == null || value.isEmpty()) {
                throw new Refused(name + "不能为空");
            }
            return value;
        }

        public String get(String name) {
            String value = fields.get(name);
            return value == null ? "" : value;
        }

        /** This client's session, made on first use. */
        public Session session() {
            if (session == null) {
                newSession = UUID.randomUUID().toString();
                session = new Session();
                server.sessions.put(newSession, session);
            }
            return session;
        }

        /** The logged-in user of this session; an expired session when there is none. */
        public Bank.User user() throws Session.Expired {
            if (session == null || session.user == null) {
                throw new Session.Expired();
            }
            return session.user;
        }
    }
}
