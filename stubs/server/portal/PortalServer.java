/*
 * Stand-in for the management portal and the app-store servers (retro/service/PortalApiService and
 * PortalAppStoreService), which can't be had. Plain JDK, listens on 127.0.0.1 only, keeps accounts,
 * sessions, devices, confs, notices, locations, logs, scan reports and an app catalog in memory.
 *
 *   java stubs/server/portal/PortalServer.java --port 8089 [--account email:password ...] [--catalog file]
 *
 * The catalog file is a JSON array of {"title","vendor","version","file"} (file relative to the
 * catalog's folder). Test hooks: PUT|POST /stub/conf/{apiKey} (conf JSON body) and
 * GET /stub/{devices|notices|locations|logs|scans}, or the public methods below.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalServer {
    private static final String SESSION = "SESSION";

    private final HttpServer server;
    private final Map<String, String> accounts = new HashMap<>();       // email -> password
    private final Map<String, String> sessions = new HashMap<>();       // session token -> email
    private final Map<String, Map<String, Object>> confs = new LinkedHashMap<>(); // api key -> conf
    private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
    private final Map<String, List<Object>> records = new LinkedHashMap<>(); // notices, locations, logs, scans
    private final List<CatalogApp> catalog = new ArrayList<>();

    private record CatalogApp(String uuid, String path, String title, String vendor, String version, byte[] content) { }

    private record Reply(int status, String type, byte[] body) { }

    private PortalServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with accounts given as "email:password". */
    public static PortalServer start(int port, String... accounts) throws IOException {
        PortalServer s = new PortalServer(port);
        for (String a : accounts) {
            int i = a.indexOf(':');
            s.accounts.put(a.substring(0, i), a.substring(i + 1));
        }
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = 8089;
        List<String> accounts = new ArrayList<>();
        String catalogFile = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--port": port = Integer.parseInt(args[++i]); break;
                case "--account": accounts.add(args[++i]); break;
                case "--catalog": catalogFile = args[++i]; break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        PortalServer s = start(port, accounts.toArray(new String[0]));
        if (catalogFile != null) {
            s.loadCatalog(Path.of(catalogFile));
        }
        System.out.println("PortalServer listening on " + s.baseUrl());
    }

    public void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:{port}, the port being the one asked for or, for 0, the one picked. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stores the conf (JSON object text, Conf's field names) served to apiKey; the key becomes known. */
    @SuppressWarnings("unchecked")
    public synchronized void setConf(String apiKey, String confJson) {
        confs.put(apiKey, (Map<String, Object>) Json.parse(confJson));
    }

    /** Adds a package to the app-store catalog; returns the path it is downloaded from. */
    public synchronized String addApp(String title, String vendor, String version, String fileName, byte[] content) {
        String uuid = UUID.randomUUID().toString();
        String path = "/packages/" + uuid + "/" + URLEncoder.encode(fileName, StandardCharsets.UTF_8);
        catalog.add(new CatalogApp(uuid, path, title, vendor, version, content));
        return path;
    }

    @SuppressWarnings("unchecked")
    public void loadCatalog(Path file) throws IOException {
        for (Object o : (List<Object>) Json.parse(Files.readString(file))) {
            Map<String, Object> e = (Map<String, Object>) o;
            Path pkg = file.toAbsolutePath().getParent().resolve((String) e.get("file"));
            addApp((String) e.get("title"), (String) e.get("vendor"), (String) e.get("version"),
                    pkg.getFileName().toString(), Files.readAllBytes(pkg));
        }
    }

    /** Registered devices, {"api_key", "account", "device": DeviceInformation as posted}, in arrival order. */
    public synchronized List<Object> devices() {
        return new ArrayList<>(devices.values());
    }

    /** In arrival order: "notices" (/notify, /notifies), "locations", "logs" as posted, or "scans"
     *  ({"api_key", "result": "ok"|"failed"}). */
    public synchronized List<Object> records(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, List.of()));
    }

    private void handle(HttpExchange x) throws IOException {
        try (x) {
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply r;
            try {
                synchronized (this) {
                    r = route(x, x.getRequestMethod(), x.getRequestURI().getPath(), body);
                }
            } catch (RuntimeException e) {
                r = text(400, String.valueOf(e));
            }
            x.getResponseHeaders().set("Content-Type", r.type());
            x.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            x.getResponseBody().write(r.body());
        }
    }

    @SuppressWarnings("unchecked")
    private Reply route(HttpExchange x, String method, String path, String body) {
        String[] p = path.split("/");
        String last = p.length == 0 ? "" : p[p.length - 1];
        boolean get = method.equals("GET");
        boolean post = method.equals("POST");
        if (post && path.equals("/login")) {
            Map<String, String> form = form(body);
            String email = form.get("username");
            if (email == null || !accounts.containsKey(email) || !accounts.get(email).equals(form.get("password"))) {
                return text(401, "invalid credentials");
            }
            String token = UUID.randomUUID().toString();
            sessions.put(token, email);
            x.getResponseHeaders().add("Set-Cookie", SESSION + "=" + token + "; Path=/; HttpOnly");
            return text(200, "");
        }
        if (post && path.equals("/api/v1/register")) {
            String account = sessionAccount(x);
            Object device = parseOrNull(body);
            if (account == null || !(device instanceof Map)) {
                return json(account == null ? obj("success", "0", "error-code", "3", "message", "no valid session")
                        : obj("success", "0", "error-code", "1", "message", "malformed device information"));
            }
            String apiKey = UUID.randomUUID().toString().replace("-", "");
            devices.put(apiKey, obj("api_key", apiKey, "account", account, "device", device));
            confs.put(apiKey, new LinkedHashMap<>());
            return json(obj("success", "1", "error-code", "0", "api_key", apiKey));
        }
        if (get && p.length == 5 && path.startsWith("/api/v1/conf/")) {
            return conf(last);
        }
        if (get && p.length == 5 && (p[3].equals("okScan") || p[3].equals("failedScan"))) {
            if (confs.containsKey(last)) {
                record("scans", obj("api_key", last, "result", p[3].equals("okScan") ? "ok" : "failed"));
                confs.get(last).put("start_scan", false);
            }
            return conf(last);
        }
        if (post && List.of("/api/v1/notify", "/api/v1/notifies", "/api/v1/location", "/api/v1/logs").contains(path)) {
            Object in = parseOrNull(body);
            List<Object> items = path.endsWith("notifies") && in instanceof List ? (List<Object>) in
                    : Collections.singletonList(in);
            for (Object item : items) {
                if (!(item instanceof Map) || !confs.containsKey(((Map<String, Object>) item).get("api_key"))) {
                    return json(obj("success", "0", "error-code", item instanceof Map ? "4" : "1"));
                }
            }
            items.forEach(item -> record(path.endsWith("location") ? "locations" : path.endsWith("logs") ? "logs"
                    : "notices", item));
            return json(obj("success", "1", "error-code", "0"));
        }
        if (get && path.equals("/api/v1/ping")) {
            return json(obj("status", "ok"));
        }
        if (get && path.equals("/api/v1/applications")) {
            return application(form(x.getRequestURI().getRawQuery()));
        }
        for (CatalogApp app : catalog) {
            if (get && app.path().equals(x.getRequestURI().getRawPath())) {
                return new Reply(200, "application/vnd.android.package-archive", app.content());
            }
        }
        if ((post || method.equals("PUT")) && p.length == 4 && path.startsWith("/stub/conf/")) {
            setConf(last, body);
            return json(confs.get(last));
        }
        if (get && p.length == 3 && p[1].equals("stub")
                && List.of("devices", "notices", "locations", "logs", "scans").contains(last)) {
            return last.equals("devices") ? json(devices.values()) : json(records(last));
        }
        return text(404, "not found");
    }

    private void record(String kind, Object item) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(item);
    }

    private Reply conf(String apiKey) {
        if (!confs.containsKey(apiKey)) {
            return json(obj("success", 0, "error-code", 4));
        }
        Map<String, Object> out = new LinkedHashMap<>(confs.get(apiKey));
        out.putAll(obj("success", 1, "error-code", 0));
        return json(out);
    }

    /** The newest catalog entry with that title (and vendor, when both name one); the app compares versions. */
    private Reply application(Map<String, String> q) {
        CatalogApp best = null;
        for (CatalogApp app : catalog) {
            if (app.title().equalsIgnoreCase(q.get("title"))
                    && (q.get("vendor") == null || app.vendor() == null
                        || app.vendor().equalsIgnoreCase(q.get("vendor")))
                    && (best == null || compareVersions(app.version(), best.version()) > 0)) {
                best = app;
            }
        }
        if (best == null) {
            return text(404, "no such application");
        }
        return json(obj("uuid", best.uuid(), "title", best.title(), "vendor", best.vendor(),
                "currentVersion", best.version(), "packageInfo", obj("packageUrl", baseUrl() + best.path(),
                        "size", String.valueOf(best.content().length), "version", best.version())));
    }

    private String sessionAccount(HttpExchange x) {
        for (String header : x.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split(";")) {
                String[] c = part.trim().split("=", 2);
                if (c[0].equals(SESSION) && c.length == 2 && sessions.containsKey(c[1])) {
                    return sessions.get(c[1]);
                }
            }
        }
        return null;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length < 2 ? "" : URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return m;
    }

    /** An ordered JSON object from key, value pairs. */
    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Object parseOrNull(String s) {
        try {
            return Json.parse(s);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(Object v) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.UTF_8));
    }

    /** Minimal JSON: objects → LinkedHashMap, arrays → ArrayList, numbers → Long or Double. */
    static final class Json {
        private static final Pattern LITERAL = Pattern.compile("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?");
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            if (j.skip() < s.length()) {
                throw new IllegalArgumentException("trailing text at " + j.i);
            }
            return v;
        }

        private Object value() {
            char c = skip() < s.length() ? s.charAt(i) : ' ';
            if (c == '"') {
                return string();
            }
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                if (!take(c == '{' ? '}' : ']')) {
                    do {
                        if (c == '[') {
                            l.add(value());
                        } else {
                            skip();
                            String k = string();
                            expect(':');
                            m.put(k, value());
                        }
                    } while (take(','));
                    expect(c == '{' ? '}' : ']');
                }
                return c == '{' ? m : l;
            }
            Matcher t = LITERAL.matcher(s).region(i, s.length());
            if (!t.lookingAt()) {
                throw new IllegalArgumentException("bad JSON at " + i);
            }
            i = t.end();
            String w = t.group();
            return w.equals("null") ? null : Character.isLetter(w.charAt(0)) ? Boolean.valueOf(w)
                    : w.matches("-?\\d{1,18}") ? (Object) Long.valueOf(w) : (Object) Double.valueOf(w);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("nrtbf".indexOf(c) >= 0) {
                        c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private int skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
            return i;
        }

        private boolean take(char c) {
            boolean found = skip() < s.length() && s.charAt(i) == c;
            i += found ? 1 : 0;
            return found;
        }

        private void expect(char c) {
            if (!take(c)) {
                throw new IllegalArgumentException("bad JSON at " + i);
            }
        }

        static String write(Object v) {
            if (v instanceof Map || v instanceof Collection) {
                boolean map = v instanceof Map;
                StringJoiner j = new StringJoiner(",", map ? "{" : "[", map ? "}" : "]");
                for (Object e : map ? ((Map<?, ?>) v).entrySet() : (Collection<?>) v) {
                    j.add(map ? write(String.valueOf(((Map.Entry<?, ?>) e).getKey())) + ":"
                            + write(((Map.Entry<?, ?>) e).getValue()) : write(e));
                }
                return j.toString();
            }
            if (v == null || v instanceof Number || v instanceof Boolean) {
                return String.valueOf(v);
            }
            StringBuilder b = new StringBuilder("\"");
            for (char c : v.toString().toCharArray()) {
                b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
            }
            return b.append('"').toString();
        }
    }
}
