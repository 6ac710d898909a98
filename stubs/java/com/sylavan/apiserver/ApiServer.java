/*
 * Stand-in API server, part 1 of 3: a small working replacement for the app's REST API (the
 * server behind Constants.URL that the Retrofit services in worker/store/remote/retrofit/sdk
 * call), for runs and tests on this machine. HTTP plumbing: JDK com.sun.net.httpserver bound to
 * 127.0.0.1, the JSON envelope {results, paging, status, error_code, message}, token checks and
 * request parsing. Endpoints: ApiRoutes; data: ApiState over stubs/resources/apiserver/seed.json.
 * Start: ApiServer.start(port) (0 = any free port) or `main <port>`; url() is the app's base URL.
 */
package com.sylavan.apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves a JSON REST API on the loopback address from in-memory state, running each request under
 * a lock on the current state object so that handlers for one state run one at a time. A request
 * goes from handle to dispatch, which matches a route under /v1/, parses the query and the form,
 * multipart or JSON body, and runs the handler. For routes that are not open, the last word of the
 * Authorization header must be a live token of an existing user; a missing header is refused only
 * on USER routes. A list result is sliced by the range query into a paged envelope, raw bytes are
 * sent unchanged, and any other result is wrapped in the same envelope. An ApiError becomes its
 * own HTTP status with its code and message, and any other runtime exception becomes a 500. reset
 * swaps in new state and routes, so a request already running finishes on the old state.
 */
public final class ApiServer {

    /** Access token lifetime. */
    static final int TOKEN_SECONDS = 3600;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** An error answer: HTTP status = JSON status. */
    static final class ApiError extends Exception {
        final int status;
        final String code;

        ApiError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A multipart part. */
    static final class Part {
        final String filename;
        final String contentType;
        final byte[] data;

        Part(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One parsed request. ids are the numbers that matched the route's {} segments. */
    static final class Req {
        String method;
        String[] path;
        final List<Integer> ids = new ArrayList<>();
        final Map<String, List<String>> query = new HashMap<>();
        final Map<String, List<String>> form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        JsonObject json = new JsonObject();
        Integer userId;

        String q(String name) {
            List<String> v = query.get(name);
            return v == null ? null : v.get(0);
        }

        /** A body value, from a JSON body or a form body. */
        String body(String name) {
            JsonElement e = json.get(name);
            if (e != null && !e.isJsonNull()) return e.getAsString();
            List<String> v = form.get(name);
            return v == null ? null : v.get(0);
        }

        int id(int i) { return ids.get(i); }
    }

    /** Raw bytes answered as they are (pictures). */
    static final class Raw {
        final String contentType;
        final byte[] data;

        Raw(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final HttpServer http;
    private volatile ApiState state;
    private volatile ApiRoutes routes;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        state = new ApiState(url(), System.currentTimeMillis());
        routes = new ApiRoutes(state);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server with fresh seed state on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    /** The app's base URL for this server, e.g. http://127.0.0.1:8080/v1/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/v1/";
    }

    public ApiState state() {
        return state;
    }

    /** Back to fresh seed state, as after start (a test JVM keeps one server, and the app one base URL). */
    public synchronized void reset() {
        state = new ApiState(url(), System.currentTimeMillis());
        routes = new ApiRoutes(state);
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server on " + server.url());
        Thread.currentThread().join();
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Object result;
            synchronized (state) {
                result = dispatch(ex);
            }
            if (result instanceof Raw) {
                type = ((Raw) result).contentType;
                out = ((Raw) result).data;
            } else {
                out = GSON.toJson((JsonObject) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(envelope(null, null, e.status, e.code, e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = GSON.toJson(envelope(null, null, 500, "server_error", String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(HttpExchange ex) throws IOException, ApiError {
        String rawPath = ex.getRequestURI().getRawPath();
        if (!rawPath.startsWith("/v1/")) throw new ApiError(404, "not_found", "unknown path " + rawPath);
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String rel = rawPath.substring(4);
        while (rel.endsWith("/")) rel = rel.substring(0, rel.length() - 1);
        r.path = rel.split("/");
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.query);
        ApiRoutes.Route route = routes.find(r);
        if (route == null) throw new ApiError(404, "not_found", "no route " + r.method + " " + rel);
        parseBody(ex, r);
        if (route.auth != ApiRoutes.Auth.OPEN) {
            String header = ex.getRequestHeaders().getFirst("Authorization");
            if (header != null && !header.trim().isEmpty()) {
                String[] words = header.trim().split("\\s+");
                ApiState.Token t = state.accessTokens.get(words[words.length - 1]);
                if (t == null || System.currentTimeMillis() >= t.expiresAtMs || !state.users.containsKey(t.userId)) {
                    throw new ApiError(401, "invalid_token", "invalid_token");
                }
                r.userId = t.userId;
            } else if (route.auth == ApiRoutes.Auth.USER) {
                throw new ApiError(401, "invalid_request", "authorization required");
            }
        }
        Object result = route.handler.handle(r);
        if (result instanceof Raw) return result;
        if (result instanceof List) return page(r, (List<?>) result);
        return envelope((JsonElement) result, null, 200, null, "OK");
    }

    /** Slices a list by range=a-b (offset a, limit b-a); paging.total is the whole list's size. */
    private static JsonObject page(Req r, List<?> all) throws ApiError {
        int from = 0;
        int to = all.size();
        String range = r.q("range");
        if (range != null) {
            String[] ab = range.split("-");
            try {
                from = Integer.parseInt(ab[0].trim());
                to = from + Math.max(0, Integer.parseInt(ab[1].trim()) - from);
            } catch (RuntimeException e) {
                throw new ApiError(400, "range_not_valid", "range must be begin-end");
            }
        }
        JsonArray results = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(to, all.size()); i++) results.add((JsonElement) all.get(i));
        JsonObject paging = new JsonObject();
        paging.addProperty("total", all.size());
        paging.addProperty("nb_per_page", to - from);
        JsonObject env = envelope(results, paging, 200, null, "OK");
        env.addProperty("count", results.size());
        return env;
    }

    static JsonObject envelope(JsonElement results, JsonObject paging, int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.add("results", results == null ? JsonNull.INSTANCE : results);
        if (paging != null) o.add("paging", paging);
        o.addProperty("status", status);
        o.add("error_code", code == null ? JsonNull.INSTANCE : new JsonPrimitive(code));
        o.addProperty("message", message);
        o.addProperty("server", "apiserver");
        return o;
    }

    // ---- parsing ----

    private static void parseBody(HttpExchange ex, Req r) throws IOException, ApiError {
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) return;
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.form);
        } else if (type.startsWith("multipart/")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r.parts);
        } else {
            try {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.json = e.getAsJsonObject();
            } catch (JsonParseException e) {
                throw new ApiError(400, "form_not_valid", "body is not JSON");
            }
        }
    }

    private static void parseUrlEncoded(String s, Map<String, List<String>> into) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            List<String> list = into.get(k);
            if (list == null) into.put(k, list = new ArrayList<>());
            list.add(v);
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Map<String, Part> into) throws ApiError {
        String boundary = headerParam(contentType, "boundary");
        if (boundary == null) throw new ApiError(400, "form_not_valid", "multipart boundary missing");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int next = indexOf(body, delim, start);
            int headerEnd = indexOf(body, crlf2, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            String disposition = headers.get("content-disposition");
            String name = headerParam(disposition, "name");
            if (name != null) {
                into.put(name, new Part(headerParam(disposition, "filename"), headers.get("content-type"),
                        Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2))));
            }
            pos = next;
        }
    }

    /** The value of key=value or key="value" in a header such as Content-Disposition. */
    private static String headerParam(String header, String key) {
        if (header == null) return null;
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.regionMatches(true, 0, key + "=", 0, key.length() + 1)) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
