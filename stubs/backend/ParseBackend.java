/*
 * Stand-in for the app's Parse backend, which can't be had: a small HTTP server of the REST calls
 * that Parse's Android SDK (1.13) makes for what the app uses (class queries with their where,
 * order, limit and skip; file downloads; login with a password). It serves the records and files
 * of a data folder:
 *   <folder>/<ClassName>.json   a JSON array of records (objectId, fields; pointers, files and
 *                               dates in Parse's JSON form, files by name only), _User.json holds
 *                               the users with their plain "password"
 *   <folder>/files/<name>       the bytes of the file named <name>
 * Start: java backend.ParseBackend <data folder> [port]; the SDK's server is then
 * http://localhost:<port>/ (the trailing slash is needed).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import timber.log.Timber;

public class ParseBackend {
    private static final String USERS = "_User";

    private final File folder;
    private final Map<String, List<JSONObject>> classes = new HashMap<>();
    private HttpServer server;

    /** A Parse error: the SDK turns its code and message into a ParseException. */
    static class ParseError extends Exception {
        final int status;
        final int code;

        ParseError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    public ParseBackend(File folder) throws IOException, JSONException {
        this.folder = folder;
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + folder);
        }
        for (File file : files) {
            String className = file.getName().substring(0, file.getName().length() - ".json".length());
            // Records without createdAt take the file's modification time; Parse Server sets it
            // when the object is saved.
            String date = isoDate(new Date(file.lastModified()));
            JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            List<JSONObject> records = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject record = array.getJSONObject(i);
                if (!record.has("objectId")) {
                    // Records without an id get a fresh one at every start, so those ids change
                    // between runs; Parse Server assigns an id once, on save.
                    record.put("objectId", newId());
                }
                if (!record.has("createdAt")) {
                    record.put("createdAt", date);
                }
                if (!record.has("updatedAt")) {
                    record.put("updatedAt", record.getString("createdAt"));
                }
                records.add(record);
            }
            classes.put(className, records);
        }
    }

    /** Serves on the loopback address at the port (0 picks a free one) and gives the SDK's server URL. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Timber.plant(new Timber.Tree() {
            @Override protected void log(int priority, String tag, String message, Throwable t) {
                System.out.println(message);
            }
        });
        File folder = new File(args[0]);
        String url = new ParseBackend(folder).start(args.length > 1 ? Integer.parseInt(args[1]) : 1337);
        System.out.println("Parse backend stand-in serving " + folder.getAbsolutePath() + " at " + url);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        // No application id or key header is checked here, though Parse Server requires one on
        // every call.
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        Timber.d("parse backend: %s %s", exchange.getRequestMethod(), exchange.getRequestURI());
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("files/")) {
                String name = path.substring("files/".length());
                // Files are found by the last part of the path alone; Parse Server's file URLs
                // also carry the application id.
                File file = new File(new File(folder, "files"), new File(name).getName());
                if (!file.isFile()) {
                    throw new ParseError(404, 101, "file not found: " + name);
                }
                answer = Files.readAllBytes(file.toPath());
                type = "application/octet-stream";
            } else {
                JSONObject params = parameters(exchange.getRequestURI().getRawQuery(), body);
                String method = params.has("_method") ? (String) params.remove("_method") : exchange.getRequestMethod();
                answer = route(method, path, params, base).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ParseError e) {
            status = e.status;
            answer = error(e.code, e.getMessage());
        } catch (JSONException e) {
            status = 400;
            answer = error(107, "invalid JSON: " + e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private JSONObject route(String method, String path, JSONObject params, String base)
            throws ParseError, JSONException {
        String[] parts = path.split("/");
        if ("GET".equals(method) && "login".equals(path)) {
            return logIn(params.optString("username"), params.optString("password"), base);
        } else if ("GET".equals(method) && parts.length == 2 && "classes".equals(parts[0])) {
            return query(parts[1], params, base);
        }
        // Every other REST call, saving or deleting objects included, is refused here with code
        // 119; Parse Server serves them.
        throw new ParseError(404, 119, "no such call in the backend stand-in: " + method + " " + path);
    }

    /** The where, order, skip and limit of a class query; Parse's limit defaults to 100. */
    private JSONObject query(String className, JSONObject params, String base) throws ParseError, JSONException {
        // Only where, order, skip and limit are read; Parse Server also honors keys, include and
        // count, which are ignored here.
        JSONObject where = params.has("where") ? json(params.get("where")) : new JSONObject();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : classes.getOrDefault(className, Collections.<JSONObject>emptyList())) {
            if (matches(record, where)) {
                found.add(record);
            }
        }
        if (params.has("order")) {
            Comparator<JSONObject> order = null;
            for (String key : params.getString("order").split(",")) {
                final boolean descending = key.startsWith("-");
                final String field = descending ? key.substring(1) : key;
                Comparator<JSONObject> byField = (a, b) -> compare(a.opt(field), b.opt(field));
                byField = descending ? byField.reversed() : byField;
                order = order == null ? byField : order.thenComparing(byField);
            }
            found.sort(order);
        }
        int skip = Math.min(params.optInt("skip", 0), found.size());
        int limit = Math.min(params.optInt("limit", 100), found.size() - skip);
        JSONArray results = new JSONArray();
        for (JSONObject record : found.subList(skip, skip + Math.max(limit, 0))) {
            results.put(forClient(record, base));
        }
        return new JSONObject().put("results", results);
    }

    private static boolean matches(JSONObject record, JSONObject where) throws ParseError, JSONException {
        for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = record.isNull(key) ? null : record.get(key);
            Object condition = where.get(key);
            if (condition instanceof JSONObject && !((JSONObject) condition).has("__type")) {
                JSONObject operators = (JSONObject) condition;
                for (Iterator<String> names = operators.keys(); names.hasNext(); ) {
                    String operator = names.next();
                    Object argument = operators.get(operator);
                    if (!satisfies(value, operator, argument)) {
                        return false;
                    }
                }
            } else if (!same(value, condition)) {
                return false;
            }
        }
        return true;
    }

    /** The operators of the app's server queries (whereExists, whereLessThanOrEqualTo). */
    private static boolean satisfies(Object value, String operator, Object argument) throws ParseError {
        switch (operator) {
            case "$exists": return (value != null) == (Boolean) argument;
            case "$lte": return value != null && compare(value, argument) <= 0;
            // Any other operator is refused here with code 102, though Parse Server also supports
            // $lt, $gt, $ne, $in and more.
            default: throw new ParseError(400, 102, "bad constraint: " + operator);
        }
    }

    /** Equal values; pointers are equal by class and objectId, dates by their time. */
    private static boolean same(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a, y = (JSONObject) b;
            return x.optString("className").equals(y.optString("className"))
                    && x.optString("objectId").equals(y.optString("objectId"))
                    && x.optString("iso").equals(y.optString("iso"));
        }
        return a != null && b != null && compare(a, b) == 0;
    }

    /** Orders numbers by value, dates by time and other values by their text; missing values first. */
    private static int compare(Object a, Object b) {
        if (a == null || a == JSONObject.NULL || b == null || b == JSONObject.NULL) {
            return Boolean.compare(a != null && a != JSONObject.NULL, b != null && b != JSONObject.NULL);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof JSONObject && b instanceof JSONObject) {
            return ((JSONObject) a).optString("iso").compareTo(((JSONObject) b).optString("iso"));
        }
        return a.toString().compareTo(b.toString());
    }

    private JSONObject logIn(String username, String password, String base) throws ParseError, JSONException {
        for (JSONObject user : users()) {
            // Anonymous users have no password and can't log in with one.
            if (username.equals(user.optString("username")) && user.has("password")
                    && password.equals(user.getString("password"))) {
                return forClient(user, base).put("sessionToken", newSession());
            }
        }
        throw new ParseError(404, 101, "invalid login parameters");
    }

    private List<JSONObject> users() {
        return classes.computeIfAbsent(USERS, name -> new ArrayList<>());
    }

    /**
     * The token is not stored, and no call here reads one back; Parse Server records each session.
     */
    private static String newSession() {
        return "r:" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The record as the SDK receives it: without the password, each file with its download URL. */
    private static JSONObject forClient(JSONObject record, String base) throws JSONException {
        JSONObject copy = new JSONObject(record.toString());
        copy.remove("password");
        for (Iterator<String> keys = record.keys(); keys.hasNext(); ) {
            JSONObject value = copy.optJSONObject(keys.next());
            if (value != null && "File".equals(value.optString("__type"))) {
                value.put("url", base + "files/" + value.getString("name"));
            }
        }
        return copy;
    }

    /** The JSON body's parameters, or those of the URL query (whose JSON values are text). */
    private static JSONObject parameters(String rawQuery, byte[] body) throws JSONException {
        JSONObject params = body.length > 0 ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                params.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
                        nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static JSONObject json(Object value) throws JSONException {
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject(value.toString());
    }

    private static byte[] error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("error", message).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }

    private static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
