/*
 * Stand-in for the app's backend (not available): a small HTTP server on 127.0.0.1 that answers the
 * requests the app makes, computed from the seed content in seed.json and the state it keeps.
 * Every reply names its own host, so "{base}" in the seed becomes http://<Host header>.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {

    private static final String ROLE = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role";

    /**
     * The endpoint groups, one class each in this package (FeedApi, UserApi, ...): each is built
     * with this server and answers the requests it knows from route(), or returns null.
     */
    private static final String[] APIS = {
        "UserApi",
        "FeedApi",
        "VojsApi",
        "VideoApi",
        "CommunityApi",
        "OtherApi",
        "DetailApi",
        "LiveaudioApi",
    };

    interface Api {
        Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers);
    }

    private final HttpServer server;
    final JsonObject seed;
    private final List<Api> apis = new ArrayList<>();
    // token -> {uid, appid, role}
    final Map<String, String[]> accessTokens = new HashMap<>();
    private final Map<String, String[]> refreshTokens = new HashMap<>();
    // device uuid -> guest uid
    private final Map<String, String> guests = new HashMap<>();
    private final List<JsonObject> statistics = new ArrayList<>();
    private int issued;

    static class Reply {
        int status;
        String type;
        byte[] body;
        // Sent without a Content-Length, chunked.
        boolean chunked;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private StubServer(int port) throws IOException {
        seed = loadSeed();
        for (String api : APIS) {
            try {
                apis.add((Api) Class.forName("stubserver." + api).getDeclaredConstructor(StubServer.class).newInstance(this));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static StubServer start() {
        return start(Integer.getInteger("stub.port", 18180));
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The server's store, for a test to set its state (settings, ads, release, content). */
    public JsonObject store() {
        return seed;
    }

    /** Everything posted to the statistic service so far: {path, time, body}. */
    public synchronized List<JsonObject> statistics() {
        return new ArrayList<>(statistics);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start();
        System.out.println("stub server on http://127.0.0.1:" + stub.port() + "/");
        Thread.currentThread().join();
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            in = new FileInputStream(new File(System.getProperty("stub.seed", "stubs/server/seed.json")));
        }
        JsonObject seed;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        // Each part's seed-<part>.json beside seed.json adds its own keys and appends to shared arrays
        // (nodes, articles, ...).
        java.net.URL url = StubServer.class.getResource("/seed.json");
        File dir = url != null && "file".equals(url.getProtocol()) ? new File(url.getPath()).getParentFile()
                : new File(System.getProperty("stub.seed", "stubs/server/seed.json")).getParentFile();
        File[] parts = dir.listFiles((d, name) -> name.startsWith("seed-") && name.endsWith(".json"));
        java.util.Arrays.sort(parts);
        for (File part : parts) {
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(part), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    if (e.getValue().isJsonArray() && seed.has(e.getKey())) {
                        seed.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        seed.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return seed;
    }

    /** A JSON file of stubs/server, such as a part's store. */
    static JsonElement loadJson(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/" + name);
        try (InputStreamReader reader = new InputStreamReader(in != null ? in
                : new FileInputStream(new File("stubs/server", name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The {uid, appid, role} of the request's bearer token, or null. */
    String[] caller(Headers headers) {
        String authorization = headers.getFirst("Authorization");
        // Only tokens that this running server issued are found here. Neither their signature nor
        // their exp claim is ever checked, so a stored access token is accepted for as long as the
        // server runs. A JWT check that follows the standard refuses a token past its exp.
        return authorization == null ? null : accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
        // A multipart body (an upload) is read a byte a character, so that the files in it keep their bytes.
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String body = new String(ex.getRequestBody().readAllBytes(), contentType != null && contentType.startsWith("multipart/")
                ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        Reply reply;
        try {
            String refusal = checkSign(ex, query, body);
            if (refusal != null) {
                reply = json(403, error(403, refusal));
            } else {
                synchronized (this) {
                    reply = route(ex.getRequestMethod(), path, query, body, ex.getRequestHeaders());
                }
            }
        } catch (RuntimeException e) {
            reply = json(400, error(400, "bad request: " + e));
        }
        if (reply.type.startsWith("application/json")) {
            reply.body = new String(reply.body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.chunked ? 0 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    // A signed request carries appId, timestamp and sign = md5(path?query + body + the app's secret).
    // A timestamp more than five minutes off is refused with the server's time in the headers.
    private String checkSign(HttpExchange ex, Map<String, String> query, String body) {
        String sign = query.get("sign");
        if (sign == null) {
            return null;
        }
        long now = System.currentTimeMillis() / 1000;
        // The sign's appId and timestamp end the query, after any of the request's own (see parseQuery).
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (Math.abs(now - Long.parseLong(rawQuery.replaceAll(".*&timestamp=(\\d+)&sign=.*", "$1"))) > 300) {
            ex.getResponseHeaders().set("X-CheckSignTimestampExpired", "1");
            ex.getResponseHeaders().set("X-CheckSignTimestamp", String.valueOf(now));
            return "sign timestamp expired";
        }
        JsonElement secret = seed.getAsJsonObject("apps").get(rawQuery.replaceAll(".*appId=([^&]*)&timestamp=\\d+&sign=.*", "$1"));
        // The app signs the address as it wrote it, before its client escapes what is not ASCII, so
        // the escaped and the plain form are both taken.
        for (String raw : new String[]{ex.getRequestURI().getRawQuery(), ex.getRequestURI().getQuery()}) {
            String signed = ex.getRequestURI().getRawPath() + "?" + raw.substring(0, raw.lastIndexOf("&sign=")) + body
                    + (secret == null ? "" : secret.getAsString());
            if (secret != null && md5(signed).equals(sign)) {
                return null;
            }
        }
        return "bad sign";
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

    private Reply route(String method, String path, Map<String, String> query, String body, Headers headers) {
        String[] parts = path.substring(1).split("/", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        boolean post = "POST".equals(method);
        switch (parts[0]) {
            case "appSetting":
                return json(200, ok(appSetting(headers.getFirst("App-Version"))));
            case "ad":
                return json(200, ok(ads()));
            case "JwtAuth":
                if (post && "Token".equals(rest)) {
                    return authToken(JsonParser.parseString(body).getAsJsonObject());
                }
                if (post && "RefreshToken".equals(rest)) {
                    return refreshToken(headers.getFirst("Authorization"));
                }
                // The Api classes answer the other token requests (the web token).
                Reply token = apiRoute(method, parts[0], rest, query, body, headers);
                if (token != null) {
                    return token;
                }
                break;
            case "download":
                return download(rest);
            case "img":
                return picture(rest);
            case "video":
                return video(rest);
            default:
                String service = serviceOf(parts[0]);
                if ("publish".equals(service) && "nav/channel".equals(rest)) {
                    return json(200, ok(children(query.getOrDefault("parentId", ""), intOf(query.get("level"), 1))));
                }
                if ("publish".equals(service) && rest.matches("nav/\\d+") && node(rest.substring(4)) != null) {
                    return navNews(rest.substring(4), query);
                }
                // The Api classes come before the statistics log, which takes every other post there.
                Reply reply = apiRoute(method, service != null ? service : parts[0], rest, query, body, headers);
                if (reply != null) {
                    return reply;
                }
                if ("statistic".equals(service) && post) {
                    return statistic(rest, body);
                }
        }
        return json(404, error(404, "no such endpoint: " + method + " " + path));
    }

    private Reply apiRoute(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        for (Api api : apis) {
            Reply reply = api.route(method, service, rest, query, body, headers);
            if (reply != null) {
                return reply;
            }
        }
        return null;
    }

    // ---- app settings, ads, update file

    private JsonObject appSetting(String appVersion) {
        JsonObject data = seed.getAsJsonObject("settings").deepCopy();
        data.addProperty("systemTimestamp", System.currentTimeMillis() / 1000);
        JsonArray domains = new JsonArray();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("services").entrySet()) {
            JsonObject domain = new JsonObject();
            domain.addProperty("name", e.getKey());
            // A service of its own (a full address, such as the chat server) is named as it is.
            String url = e.getValue().getAsString();
            domain.addProperty("url", url.contains("://") ? url : "{base}/" + url + "/");
            domains.add(domain);
        }
        data.add("domainList", domains);
        // The update is offered only to an app older than the stored release.
        JsonObject release = seed.getAsJsonObject("appVersion");
        if (appVersion == null || compareVersions(release.get("version").getAsString(), appVersion) > 0) {
            for (String key : new String[]{"version", "versionCode", "info", "isForceUpdate"}) {
                data.add(key, release.get(key));
            }
            data.addProperty("download", "{base}/download/" + release.get("file").getAsString());
        }
        return data;
    }

    private JsonObject ads() {
        long now = System.currentTimeMillis() / 1000;
        JsonObject data = new JsonObject();
        for (JsonElement e : seed.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject();
            long end = ad.get("endTime").getAsLong();
            if (end != 0 && end < now) {
                continue;
            }
            String position = ad.get("position").getAsString();
            if (!data.has(position)) {
                data.add(position, new JsonArray());
            }
            data.getAsJsonArray(position).add(ad);
        }
        return data;
    }

    private Reply download(String file) {
        JsonObject release = seed.getAsJsonObject("appVersion");
        if (!file.equals(release.get("file").getAsString())) {
            return json(404, error(404, "no such file: " + file));
        }
        // The body is the file name and version repeated to the stored size, not a real package
        // archive. The length and any download progress match the stored release, but an installer
        // would refuse the file because it is not a zip archive.
        Reply reply = new Reply(200, "application/vnd.android.package-archive",
                repeated(file + " " + release.get("version").getAsString() + "\n", release.get("size").getAsInt()));
        // A test's "chunked": true sends the file without its length.
        reply.chunked = release.has("chunked") && release.get("chunked").getAsBoolean();
        return reply;
    }

    /** A plain placeholder for each picture the seed names: one solid colour, told apart by its name. */
    private Reply picture(String name) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.85f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    /** A video file for a player that does not decode: its name, repeated to a fixed size. */
    private Reply video(String name) {
        return new Reply(200, "video/mp4", repeated(name + "\n", 16384));
    }

    private static byte[] repeated(String text, int size) {
        byte[] unit = text.getBytes(StandardCharsets.UTF_8);
        byte[] bytes = new byte[size];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = unit[i % unit.length];
        }
        return bytes;
    }

    // ---- tokens

    private Reply authToken(JsonObject request) {
        // Only the device (guest) sign-in, platform 5, is known here.
        if (request.get("platform").getAsInt() != 5) {
            return json(200, error(400, "unsupported platform"));
        }
        String uuid = request.get("uuid").getAsString();
        String uid = guests.get(uuid);
        if (uid == null) {
            uid = "guest" + (guests.size() + 1);
            guests.put(uuid, uid);
        }
        String appId = request.has("appId") ? request.get("appId").getAsString() : "";
        return json(200, issueTokens(uid, appId, "guest"));
    }

    private Reply refreshToken(String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        String[] owner = refreshTokens.remove(token);
        if (owner == null) {
            return json(401, error(401, "refresh token unknown or used"));
        }
        return json(200, issueTokens(owner[0], owner[1], owner[2]));
    }

    public JsonObject issueTokens(String uid, String appId, String role) {
        long now = System.currentTimeMillis() / 1000;
        String[] owner = {uid, appId, role};
        String access = jwt(owner, now + 7 * 24 * 3600);
        String refresh = jwt(owner, now + 30 * 24 * 3600);
        accessTokens.put(access, owner);
        refreshTokens.put(refresh, owner);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", access);
        data.addProperty("refreshToken", refresh);
        JsonObject reply = ok(data);
        reply.addProperty("signeddata", "");
        return reply;
    }

    private String jwt(String[] owner, long exp) {
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", owner[0]);
        claims.addProperty("appid", owner[1]);
        claims.addProperty(ROLE, owner[2]);
        claims.addProperty("exp", exp);
        claims.addProperty("jti", ++issued);
        // Padded to whole base64 groups, the payload reads the same in the plain and the URL-safe
        // alphabet, with or without padding.
        StringBuilder payload = new StringBuilder(claims.toString());
        while (payload.length() % 3 != 0) {
            payload.append(' ');
        }
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(seed.get("tokenKey").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- navigation and lists

    JsonObject node(String id) {
        for (JsonElement e : seed.getAsJsonArray("nodes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The nodes under parentId in order, each with its own children nested in "child" down to level. */
    private JsonArray children(String parentId, int level) {
        List<JsonObject> nodes = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("nodes")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId)) {
                nodes.add(e.getAsJsonObject().deepCopy());
            }
        }
        nodes.sort(Comparator.comparingInt(n -> n.get("orderId").getAsInt()));
        JsonArray result = new JsonArray();
        for (JsonObject n : nodes) {
            if (level > 1) {
                JsonArray child = children(n.get("id").getAsString(), level - 1);
                if (child.size() > 0) {
                    n.add("child", child);
                }
            }
            result.add(n);
        }
        return result;
    }

    /** Articles of a nav, newest (highest orderIndex) first, only those before orderIndex when it is set. */
    List<JsonObject> articles(String navId, boolean banner, long before, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            long orderIndex = a.get("orderIndex").getAsLong();
            if (a.getAsJsonArray("navIds").contains(new JsonPrimitive(Integer.parseInt(navId)))
                    && a.has("banner") == banner && (before <= 0 || orderIndex < before)) {
                JsonObject item = a.deepCopy();
                item.remove("navIds");
                item.remove("banner");
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject a) -> a.get("orderIndex").getAsLong()).reversed());
        return list.size() > limit ? list.subList(0, limit) : list;
    }

    private Reply navNews(String navId, Map<String, String> query) {
        JsonObject nav = node(navId);
        if (nav == null) {
            return json(404, error(404, "no such nav: " + navId));
        }
        long orderIndex = Long.parseLong(query.getOrDefault("orderIndex", "0"));
        int pageSize = intOf(query.getOrDefault("pageSize", query.get("pagesize")), 20);
        JsonObject data = new JsonObject();
        if (orderIndex <= 0) {
            JsonObject topBanner = new JsonObject();
            topBanner.addProperty("bannerRatio", 0.5);
            // the nav's banner style and title position, where its node sets them
            for (String key : new String[]{"bannerStyle", "bannerTitlePosition"}) {
                if (nav.has(key)) {
                    topBanner.add(key, nav.get(key));
                }
            }
            topBanner.add("topBanners", toArray(articles(navId, true, 0, pageSize)));
            data.add("topBanner", topBanner);
            // the nav's menu grid, hot-line strip, ad strip and daily selection, where the seed gives them
            NavParts.add(this, navId, query.get("date"), data);
            // A nav with sub-navs also lists each of them with its first articles.
            JsonArray childList = new JsonArray();
            for (JsonElement e : children(navId, 1)) {
                String childId = e.getAsJsonObject().get("id").getAsString();
                JsonObject block = new JsonObject();
                block.add("navInfo", e);
                block.addProperty("totalCount", articles(childId, false, 0, Integer.MAX_VALUE).size());
                block.add("articles", toArray(articles(childId, false, 0, 3)));
                // A sub-nav's own sub-navs are its subList (the tabs of a tabbed section).
                JsonArray subList = new JsonArray();
                for (JsonElement s : children(childId, 1)) {
                    JsonObject sub = new JsonObject();
                    sub.add("navInfo", s);
                    sub.add("articles", toArray(articles(s.getAsJsonObject().get("id").getAsString(), false, 0, 4)));
                    subList.add(sub);
                }
                if (subList.size() > 0) {
                    block.add("subList", subList);
                }
                childList.add(block);
            }
            if (childList.size() > 0) {
                data.add("childList", childList);
            }
        }
        data.add("articles", toArray(articles(navId, false, orderIndex, pageSize)));
        return json(200, ok(data));
    }

    // ---- statistics

    private Reply statistic(String path, String body) {
        JsonObject record = new JsonObject();
        record.addProperty("path", path);
        record.addProperty("time", System.currentTimeMillis() / 1000);
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            parsed = new JsonPrimitive(body);
        }
        record.add("body", parsed);
        statistics.add(record);
        JsonObject data = new JsonObject();
        data.addProperty("count", statistics.size());
        return json(200, ok(data));
    }

    // ---- helpers

    private String serviceOf(String pathSegment) {
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("services").entrySet()) {
            if (e.getValue().getAsString().equalsIgnoreCase(pathSegment)) {
                return e.getKey();
            }
        }
        return null;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", "success");
        reply.add("data", data);
        return reply;
    }

    static JsonObject error(int code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        return reply;
    }

    static Reply json(int status, JsonObject body) {
        return new Reply(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    static int intOf(String value, int defaultValue) {
        return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
    }

    /** Compares dotted versions by number: "9.10" is above "9.9". */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+"), y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                // A key given twice keeps its first value: the request's own, not the sign's
                // timestamp appended after it.
                query.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
