package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Stand-in for the shop's HTTP API (the real backend is not available): a small server on
 * loopback that keeps the shop's state in memory, seeded from seed.json beside this folder, and
 * answers the actions the app sends to {@code /api?action=<name>&...}. Files (product pictures,
 * the update package) are served under {@code /files/}.
 */
public class ApiServer {

    /** One request: the query parameters and form fields, and the uploaded files by field name. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** The work behind one action name; returns the JSON reply. */
    public interface Action {
        JsonElement handle(Request request);
    }

    private static final Gson GSON = new Gson();
    private static ApiServer shared;

    private final HttpServer server;
    private final Map<String, Action> actions = new HashMap<>();
    /** Files uploaded through the API, served beside the shipped ones. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Path dir;
    JsonObject data;

    private ApiServer(int port, Path dir) throws IOException {
        this.dir = dir;
        reset();
        StoreActions.register(this);
        OrderActions.register(this);
        ProductActions.register(this);
        StatsActions.register(this);
        MoneyActions.register(this);
        ListActions.register(this);
        EntryActions.register(this);
        AddProductActions.register(this);
        PickupActions.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api", this::handleApi);
        server.createContext("/files/", this::handleFile);
        server.start();
    }

    /** Starts a server on the given port (0 picks a free one), with the seed in {@code dir}. */
    public static ApiServer start(int port, Path dir) throws IOException {
        return new ApiServer(port, dir);
    }

    /**
     * The one server of this class loader, started on a free port on first use; it points the
     * app at itself through the {@code shop.api.url} property that AppConfig reads.
     */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            try {
                shared = start(0, Paths.get(System.getProperty("shop.seed.dir", "stubs/server")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("shop.api.url", shared.url());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("API stand-in at " + s.url());
    }

    public String url() {
        return base() + "/api?action=";
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Forgets every change: the state is the seed again. */
    public synchronized void reset() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(dir.resolve("seed.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        uploads.clear();
    }

    public void register(String action, Action handler) {
        actions.put(action, handler);
    }

    /** The live state; tests read it to check what the app changed. */
    public JsonObject data() {
        return data;
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        parseForm(query, request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
        Action action = actions.get(request.get("action"));
        JsonElement reply;
        int status = 200;
        if (action == null) {
            status = 404;
            reply = fail("未知的请求: " + request.get("action"));
        } else {
            synchronized (this) {
                reply = action.handle(request);
            }
        }
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        byte[] content = uploads.get(name);
        Path file = dir.resolve("files").resolve(name).normalize();
        if (content == null && file.startsWith(dir.resolve("files")) && Files.isRegularFile(file)) {
            content = Files.readAllBytes(file);
        }
        if (content == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "application/octet-stream", content);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(content);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Query strings and url-encoded forms; a '+' or a bad escape is taken as it stands. */
    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    // ----- helpers for the actions -----

    static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("issuccess", false);
        reply.addProperty("context", message);
        return reply;
    }

    static JsonObject ok(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("issuccess", true);
        reply.addProperty("context", message);
        return reply;
    }

    public JsonArray table(String name) {
        return data.getAsJsonArray(name);
    }

    /** The rows of a table that match, in seed order. */
    JsonArray rows(String table, Predicate<JsonObject> match) {
        JsonArray found = new JsonArray();
        for (JsonElement row : table(table)) {
            if (match.test(row.getAsJsonObject())) {
                found.add(row);
            }
        }
        return found;
    }

    public JsonObject find(String table, String key, int value) {
        for (JsonElement row : table(table)) {
            if (row.getAsJsonObject().get(key).getAsInt() == value) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject store(int sid) {
        return find("stores", "sid", sid);
    }

    int nextId(String table) {
        int max = 0;
        for (JsonElement row : table(table)) {
            max = Math.max(max, row.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** Sorts the rows newest first (fewest days ago; on the same day the later added) and returns them. */
    static JsonArray newestFirst(JsonArray rows) {
        rows.asList().sort(java.util.Comparator.comparingInt((JsonElement r) -> r.getAsJsonObject().get("daysAgo").getAsInt())
                .thenComparingInt(r -> -r.getAsJsonObject().get("id").getAsInt()));
        return rows;
    }

    /** Page {@code index} (from 1) of {@code size} rows; a page past the end is empty. */
    static JsonArray page(JsonArray rows, int index, int size) {
        JsonArray part = new JsonArray();
        int from = Math.max(index - 1, 0) * size;
        for (int i = from; i < rows.size() && i < from + size; i++) {
            part.add(rows.get(i));
        }
        return part;
    }

    /** "yyyy-MM-dd" of the day that lies {@code daysAgo} days before today. */
    static String day(int daysAgo) {
        return format("yyyy-MM-dd", daysAgo);
    }

    /** A time on that day, as the app shows order and log times. */
    static String time(int daysAgo) {
        return format("yyyy-MM-dd", daysAgo) + " 10:30:00";
    }

    private static String format(String pattern, int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
