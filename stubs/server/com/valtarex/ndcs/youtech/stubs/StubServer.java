// Stand-in replacement of the app's servers (gateway, services, ECM) for tests and the start;
// not part of the app. Serves https://m.sts.example, service.example, m.app.example and
// m.portal.example from one in-process HTTPS listener on 127.0.0.1:443 (see stubs/hosts).
package com.valtarex.ndcs.youtech.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

/**
 * In-memory stand-in of the app's back ends. {@link #start()} loads /stub-seed.json from the class
 * path (a fresh copy each time) and listens on 127.0.0.1:443 with TLS from /stub-server.p12 (server
 * key plus the trusted client certificate); clients must present the app's client certificate.
 * JSON uses the app's wire format: snake_case names, dates as yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
 * Every endpoint except POST /youtech/login needs the cookie ProdSecureToken set by that login.
 */
public final class StubServer {
    public static final String BASE_URL = "https://m.app.example";
    public static final String TOKEN_COOKIE = "ProdSecureToken";
    static final String KEY_STORE = "/stub-server.p12";
    static final char[] KEY_STORE_PASSWORD = "stubserver".toCharArray();
    static final String SEED = "/stub-seed.json";
    private static final double KM_PER_MILE = 1.609344;
    private static final Pattern DEALER_PATH = Pattern.compile("/youtech/v1/[^/]+/dealer/([^/]+)/(.+)");
    private static final Pattern FILE_ID = Pattern.compile("idFile=(?:'|%27)?([^'&%]+)");
    /** System property holding a Runnable that stops the running instance, whatever its class loader. */
    private static final String RUNNING = "com.valtarex.ndcs.youtech.stubs.StubServer.running";

    private static final Gson PLAIN = new Gson();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonArray users, vehicles, tickets, drafts;
    private final JsonObject matchcodes;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, JsonObject> fileInfo = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private int nextFileId = 1, nextDraftId = 1;
    private HttpsServer server;
    private ExecutorService pool;
    private final Runnable stopper = this::stop;

    private StubServer(JsonObject seed) {
        users = seed.getAsJsonArray("users");
        vehicles = seed.getAsJsonArray("vehicles");
        tickets = seed.getAsJsonArray("tickets");
        drafts = seed.getAsJsonArray("drafts");
        matchcodes = seed.getAsJsonObject("matchcodes");
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet()) {
            JsonObject info = f.getValue().getAsJsonObject();
            files.put(f.getKey(), Base64.getDecoder().decode(info.remove("base64").getAsString()));
            fileInfo.put(f.getKey(), info);
            nextFileId = Math.max(nextFileId, Integer.parseInt(f.getKey()) + 1);
        }
        for (JsonElement d : drafts) {
            nextDraftId = Math.max(nextDraftId, d.getAsJsonObject().get("id").getAsInt() + 1);
        }
    }

    /**
     * Loads the seed afresh, binds 127.0.0.1:443 and serves. A still running instance, even one
     * loaded by another class loader, is stopped first. The lock is the interned RUNNING literal,
     * which all class loaders share.
     */
    public static StubServer start() {
        synchronized (RUNNING) {
            Object previous = System.getProperties().get(RUNNING);
            if (previous instanceof Runnable) {
                ((Runnable) previous).run();
            }
            try (InputStream in = StubServer.class.getResourceAsStream(SEED)) {
                if (in == null) {
                    throw new IllegalStateException(SEED + " not on the class path");
                }
                StubServer s = new StubServer(JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
                s.listen(sslContext());
                System.getProperties().put(RUNNING, s.stopper);
                return s;
            } catch (Exception e) {
                throw new IllegalStateException("Stub server could not start", e);
            }
        }
    }

    /** Stops at once and frees the port; start() may be called again afterwards. */
    public void stop() {
        synchronized (RUNNING) {
            if (server != null) {
                server.stop(0);
                pool.shutdownNow();
                try {
                    pool.awaitTermination(2, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                server = null;
            }
            System.getProperties().remove(RUNNING, stopper);
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = StubServer.class.getResourceAsStream(KEY_STORE)) {
            if (in == null) {
                throw new IllegalStateException(KEY_STORE + " not on the class path");
            }
            ks.load(in, KEY_STORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_STORE_PASSWORD);
        // The store's trusted certificate entry is the app's client certificate.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private void listen(SSLContext ctx) throws Exception {
        // A server left over by another class loader may still hold the port for a moment.
        for (int attempt = 1; ; attempt++) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
                break;
            } catch (BindException e) {
                if (attempt >= 20) {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ctx) {
            @Override
            public void configure(HttpsParameters params) {
                SSLParameters p = getSSLContext().getDefaultSSLParameters();
                p.setNeedClientAuth(true);
                params.setSSLParameters(p);
            }
        });
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Ends every session on the server side: the tokens issued so far are refused from now on. */
    public synchronized void forgetTokens() {
        tokens.clear();
    }

    // ---- read accessors for tests (copies) ----

    /** The requests served so far, in order, as "METHOD /path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public synchronized JsonObject ticket(String guid) {
        JsonObject t = find(tickets, "guid", guid);
        return t == null ? null : t.deepCopy();
    }

    public synchronized JsonObject draft(int id) {
        JsonObject d = find(drafts, "id", String.valueOf(id));
        return d == null ? null : d.deepCopy();
    }

    public synchronized byte[] file(String id) {
        byte[] b = files.get(id);
        return b == null ? null : b.clone();
    }

    /** Upload record of a file: file_name, mime_type and, for uploads, folder, doclib, size... */
    public synchronized JsonObject fileInfo(String id) {
        JsonObject i = fileInfo.get(id);
        return i == null ? null : i.deepCopy();
    }

    // ---- HTTP plumbing ----

    private static final class Reply {
        final int code;
        final byte[] body;
        final String type;
        String cookie;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                r = route(ex.getRequestMethod(), ex.getRequestURI(), ex.getRequestHeaders(), body);
            }
        } catch (RuntimeException e) {
            r = json(400, status("BAD_REQUEST: " + e));
        }
        try {
            if (r.cookie != null) {
                ex.getResponseHeaders().add("Set-Cookie", r.cookie);
            }
            ex.getResponseHeaders().add("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        } finally {
            ex.close();
        }
    }

    private Reply json(int code, JsonElement e) {
        return new Reply(code, gson.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private Reply ok(JsonElement e) {
        return json(200, e);
    }

    /** A JSON object from alternating names and values (JsonElement, String, Number or Boolean). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : PLAIN.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject status(String s) {
        return obj("status", s);
    }

    private Reply notFound() {
        return json(404, status("NOT_FOUND"));
    }

    /** Group 1 of regex when it matches all of s, else null. */
    private static String match(String regex, String s) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.matches() ? m.group(1) : null;
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                p.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
            }
        }
        return p;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a) {
            if (str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The file id in an ECM url such as ...get?idFile='42', or null. */
    private static String fileId(String url) {
        Matcher m = FILE_ID.matcher(url == null ? "" : url);
        return m.find() ? m.group(1) : null;
    }

    private String userOf(Headers h) {
        for (String header : h.getOrDefault("Cookie", new ArrayList<>())) {
            for (String c : header.split(";")) {
                c = c.trim();
                if (c.startsWith(TOKEN_COOKIE + "=") && tokens.containsKey(c.substring(TOKEN_COOKIE.length() + 1))) {
                    return tokens.get(c.substring(TOKEN_COOKIE.length() + 1));
                }
            }
        }
        return null;
    }

    // ---- endpoints ----

    private Reply route(String method, URI uri, Headers h, byte[] body) {
        String path = uri.getPath();
        boolean get = "GET".equals(method), post = "POST".equals(method);
        Map<String, String> q = params(uri.getRawQuery());
        if (post && path.equals("/youtech/login")) {
            return login(params(new String(body, StandardCharsets.UTF_8)));
        }
        String user = userOf(h);
        if (user == null) {
            return json(403, status("ER01"));
        }
        String g;
        if (post && path.equals("/youtech/v1/login")) {
            return ok(obj("user", obj("id", user)));
        }
        if (get && (g = match("/sharedws/v1/[^/]+/vinHistory/([^/]+)", path)) != null) {
            JsonObject v = find(vehicles, "vin", g.toUpperCase());
            return ok(obj("messagekey", v != null && v.get("refused").getAsBoolean() ? str(v, "message") : ""));
        }
        if (post && path.equals("/ecm/proxy/servicerequests/upload")) {
            return upload(h, body, user);
        }
        if (get && path.equals("/ecm/proxy/servicerequests/get")) {
            String id = q.getOrDefault("idFile", "").replace("'", "");
            byte[] data = files.get(id);
            return data == null ? notFound() : new Reply(200, data, str(fileInfo.get(id), "mime_type"));
        }
        Matcher dm = DEALER_PATH.matcher(path);
        if (!dm.matches() || !(get || post)) {
            return notFound();
        }
        String dealer = dm.group(1), call = method + " " + dm.group(2);
        JsonElement in = post && body.length > 0
                ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)) : new JsonObject();
        if (call.equals("GET matchcode/list")) {
            return ok(matchcodes);
        }
        if (call.equals("GET tickets/dashboard")) {
            return ok(dashboard(dealer, q.getOrDefault("search_type", ""),
                    Integer.parseInt(q.getOrDefault("rows", "30"))));
        }
        if (call.equals("POST tickets/draft/list")) {
            Set<String> dealers = new HashSet<>();
            JsonElement d = in.getAsJsonObject().get("dealers");
            if (d != null && d.isJsonArray()) {
                d.getAsJsonArray().forEach(e -> dealers.add(e.getAsString()));
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : drafts) {
                if (dealers.contains(str(e.getAsJsonObject(), "dealer"))) {
                    out.add(e);
                }
            }
            return ok(out);
        }
        if ((g = match("GET tickets/draft/get/([^/]+)", call)) != null) {
            JsonObject d = find(drafts, "id", g);
            return d == null ? notFound() : ok(d);
        }
        if (call.equals("POST tickets/draft/sendTicketDraft")) {
            return ok(saveDraft(in.getAsJsonObject()));
        }
        if ((g = match("POST tickets/draft/sendTicketDraftAttachments/([^/]+)", call)) != null) {
            JsonObject d = find(drafts, "id", g);
            if (d == null) {
                return notFound();
            }
            int n = link(in.getAsJsonArray(), d, "id", null);
            d.addProperty("modification", now());
            return ok(obj("draft_id", d.get("id"), "linked", n));
        }
        if ((g = match("POST tickets/sendTicketFromApp/([^/]+)", call)) != null) {
            JsonObject t = find(tickets, "guid", g);
            if (t == null) {
                return notFound();
            }
            t.addProperty("sent_from_app", true);
            t.addProperty("sent_count", (t.has("sent_count") ? t.get("sent_count").getAsInt() : 0) + 1);
            t.addProperty("changed_at", now());
            return ok(obj("guid", g, "sent", true));
        }
        if ((g = match("POST tickets/sendAttachments/([^/]+)/i", call)) != null) {
            JsonObject t = find(tickets, "guid", g);
            if (t == null) {
                return notFound();
            }
            int n = link(in.getAsJsonArray(), t, "objid", user);
            t.addProperty("changed_at", now());
            return ok(obj("guid", g, "linked", n));
        }
        if ((g = match("GET tickets/([^/]+)", call)) != null && !g.equals("draft")) {
            JsonObject t = find(tickets, "guid", g);
            return t == null ? notFound() : ok(t);
        }
        if (call.equals("GET checkDistance")) {
            return ok(checkDistance(q.getOrDefault("vinNumber", ""), q.getOrDefault("distance", ""),
                    q.getOrDefault("unit", "km")));
        }
        if ((g = match("GET vin/([^/]+)", call)) != null) {
            JsonArray out = new JsonArray();
            for (JsonElement e : vehicles) {
                JsonObject v = e.getAsJsonObject();
                if (str(v, "vin").toUpperCase().startsWith(g.toUpperCase())) {
                    out.add(obj("vin", v.get("vin"), "model", v.get("model"), "warranty", v.get("warranty")));
                }
            }
            return ok(out);
        }
        return notFound();
    }

    private Reply login(Map<String, String> form) {
        JsonObject u = find(users, "username", form.getOrDefault("username", ""));
        if (u == null || !str(u, "password").equals(form.get("password"))) {
            return json(403, status("AD001"));
        }
        if (u.has("password_reset") && u.get("password_reset").getAsBoolean()) {
            return json(403, status("AD773"));
        }
        byte[] b = new byte[24];
        random.nextBytes(b);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
        tokens.put(token, str(u, "id"));
        Reply r = new Reply(200, "OK".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        r.cookie = TOKEN_COOKIE + "=" + token + "; Path=/";
        return r;
    }

    /** search_type 1: own dealer, 2: escalated, 3: other dealers, 4: all; newest change first. */
    private JsonArray dashboard(String dealer, String searchType, int rows) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : tickets) {
            JsonObject t = e.getAsJsonObject();
            boolean own = str(t, "dealer_code").equals(dealer);
            if (("1".equals(searchType) && own) || ("2".equals(searchType) && !str(t, "escalation_to").isEmpty())
                    || ("3".equals(searchType) && !own) || "4".equals(searchType)) {
                hits.add(t);
            }
        }
        hits.sort((a, b) -> str(b, "changed_at").compareTo(str(a, "changed_at")));
        JsonArray out = new JsonArray();
        hits.stream().limit(Math.max(rows, 0)).forEach(out::add);
        return out;
    }

    private JsonObject saveDraft(JsonObject d) {
        d = d.deepCopy();
        JsonElement id = d.get("id");
        JsonObject old = null;
        if (id == null || id.isJsonNull()) {
            d.addProperty("id", nextDraftId++);
        } else {
            d.addProperty("id", id.getAsInt());
            nextDraftId = Math.max(nextDraftId, id.getAsInt() + 1);
            old = find(drafts, "id", String.valueOf(id.getAsInt()));
        }
        String now = now();
        d.addProperty("creation", old != null && old.has("creation") ? str(old, "creation") : now);
        d.addProperty("modification", now);
        if (!d.has("attachments") || !d.get("attachments").isJsonArray()) {
            d.add("attachments", old != null ? old.get("attachments") : new JsonArray());
        }
        if (old != null) {
            drafts.remove(old);
        }
        drafts.add(d);
        return d;
    }

    /** Appends attachments to target, each id (idKey) taken from its url_location; returns the count. */
    private static int link(JsonArray items, JsonObject target, String idKey, String user) {
        if (!target.has("attachments") || !target.get("attachments").isJsonArray()) {
            target.add("attachments", new JsonArray());
        }
        int n = 0;
        for (JsonElement e : items) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            String id = fileId(str(a, "url_location"));
            if (id != null) {
                a.addProperty(idKey, id);
            }
            if (user != null && str(a, "creation_user").isEmpty()) {
                a.addProperty("creation_user", user);
            }
            target.getAsJsonArray("attachments").add(a);
            n++;
        }
        return n;
    }

    private JsonObject checkDistance(String vin, String distance, String unit) {
        JsonObject o = new JsonObject();
        o.addProperty("unit", unit);
        JsonObject v = find(vehicles, "vin", vin.toUpperCase());
        if (v == null) {
            o.addProperty("error_message", "Unknown VIN");
            return o;
        }
        double lastKm = v.get("last_distance").getAsDouble();
        long last = (long) Math.floor("mi".equalsIgnoreCase(unit) ? lastKm / KM_PER_MILE : lastKm);
        o.addProperty("last_distance", String.valueOf(last));
        try {
            if (Double.parseDouble(distance.trim()) < last) {
                o.addProperty("error_message", "Distance lower than the last recorded (" + last + " " + unit + ")");
            }
        } catch (NumberFormatException e) {
            o.addProperty("error_message", "Invalid distance");
        }
        return o;
    }

    /** ECM upload: multipart part "file" plus ECM_* headers; stores the bytes under a new id. */
    private Reply upload(Headers h, byte[] body, String user) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(h.getFirst("Content-Type") + "");
        if (!b.find()) {
            return json(400, status("NO_MULTIPART"));
        }
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        // Prefix a CRLF so the first delimiter looks like the others.
        byte[] all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        for (int at = indexOf(all, delimiter, 0); at >= 0; ) {
            int headStart = at + delimiter.length + 2;
            int headEnd = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = headEnd < 0 ? -1 : indexOf(all, delimiter, headEnd + 4);
            if (next < 0) {
                break;
            }
            String head = new String(all, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            if (Pattern.compile("(?i)content-disposition:[^\r\n]*[; ]name=\"file\"").matcher(head).find()) {
                return store(h, head, Arrays.copyOfRange(all, headEnd + 4, next), user);
            }
            at = next;
        }
        return json(400, status("NO_FILE_PART"));
    }

    private Reply store(Headers h, String head, byte[] data, String user) {
        JsonObject max = matchcodes.getAsJsonObject("max_mobile_file_size");
        if (max != null && data.length > Long.parseLong(str(max.getAsJsonArray("options").get(0).getAsJsonObject(), "code")) * 1024 * 1024) {
            return json(413, status("FILE_TOO_LARGE"));
        }
        Matcher type = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
        Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
        String key = h.getFirst("ECM_MetaData_FileKey");
        String id = String.valueOf(nextFileId++);
        files.put(id, data);
        fileInfo.put(id, obj("file_name", key != null ? decode(key) : name.find() ? name.group(1) : id,
                "mime_type", type.find() ? type.group(1).trim() : "application/octet-stream", "size", data.length,
                "folder", h.getFirst("ECM_Folder"), "doclib", h.getFirst("ECM_Doclib"),
                "language", h.getFirst("ECM_MessageLanguage"), "ecm_response", h.getFirst("ECM_Response"),
                "max_size", h.getFirst("ECM_MaxSize"), "creation_user", user));
        return ok(obj("url", BASE_URL + "/ecm/proxy/servicerequests/get?idFile='" + id + "'", "id", id));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
