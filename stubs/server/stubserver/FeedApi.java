/*
 * Routes POST publish "search/articles" to search and any non-empty GET img path to picture, and
 * gives null for every other request. Search trims the keyword, answers an empty one with an error
 * body under HTTP 200, skips seed articles that carry a "banner" field, and strips "navIds" from
 * its copies. totalCount counts every match, not just the page returned. A picture's colour comes
 * from the path's hashCode, with each channel ORed up to at least 0x40, so the same path always
 * gives the same bytes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The news feed's endpoints: the articles' pictures (GET img/...) and article search (POST publish "search/articles"). Titles that hold
 * every typed word match; the newest (highest orderIndex) come first, a page at a time below the
 * orderIndex the request names (0 for the first page). Searches are logged in this class.
 */
class FeedApi implements StubServer.Api {

    private final StubServer server;
    /** Every keyword searched for, in order. */
    final List<String> searches = new ArrayList<>();

    FeedApi(StubServer server) {
        this.server = server;
    }

    @Override
    public StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        if ("publish".equals(service) && "search/articles".equals(rest) && "POST".equals(method)) {
            return search(JsonParser.parseString(body).getAsJsonObject());
        }
        if ("img".equals(service) && "GET".equals(method) && !rest.isEmpty()) {
            return new StubServer.Reply(200, "image/png", picture(rest));
        }
        return null;
    }

    /**
     * The picture of an image path: a 160x90 PNG of one colour taken from the path, so that each
     * article's image differs from the next.
     */
    static byte[] picture(String path) {
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        int w = 160, h = 90;
        java.io.ByteArrayOutputStream raw = new java.io.ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16 & 0xFF);
                raw.write(rgb >> 8 & 0xFF);
                raw.write(rgb & 0xFF);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        try {
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(png, "IHDR", header.array());
            java.io.ByteArrayOutputStream deflated = new java.io.ByteArrayOutputStream();
            try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(deflated)) {
                raw.writeTo(out);
            }
            chunk(png, "IDAT", deflated.toByteArray());
            chunk(png, "IEND", new byte[0]);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream png, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        byte[] name = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        crc.update(name);
        crc.update(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(name);
        png.write(data);
        png.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private StubServer.Reply search(JsonObject request) {
        String keyword = request.has("keyword") ? request.get("keyword").getAsString().trim() : "";
        long before = request.has("orderIndex") ? request.get("orderIndex").getAsLong() : 0;
        int pageSize = request.has("pageSize") ? request.get("pageSize").getAsInt() : 20;
        if (keyword.isEmpty()) {
            return StubServer.json(200, StubServer.error(400, "keyword is empty"));
        }
        searches.add(keyword);
        String[] words = keyword.split("\\s+");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            String title = a.has("title") ? a.get("title").getAsString() : "";
            boolean all = true;
            for (String w : words) {
                all &= title.contains(w);
            }
            if (all && !a.has("banner")) {
                JsonObject item = a.deepCopy();
                item.remove("navIds");
                found.add(item);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject a) -> a.get("orderIndex").getAsLong()).reversed());
        int total = found.size();
        List<JsonObject> page = new ArrayList<>();
        for (JsonObject a : found) {
            if ((before <= 0 || a.get("orderIndex").getAsLong() < before) && page.size() < pageSize) {
                page.add(a);
            }
        }
        JsonObject reply = StubServer.ok(StubServer.toArray(page));
        reply.addProperty("totalCount", total);
        return StubServer.json(200, reply);
    }
}
