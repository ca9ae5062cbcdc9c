package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The vojs library's endpoints: hosts and their lists, a publisher's page, follows, the focus feed,
 * rankings, search, live-interaction programmes and posts with likes. The audio channel
 * (ChannelInfoAudio) is answered from the one store of radio stations, in LiveaudioApi.
 */
class VojsApi implements StubServer.Api {
    private final StubServer server;
    // uid -> followed publisher ids
    private final Map<String, Set<String>> follows = new HashMap<>();
    // post id -> uids that like it
    private final Map<String, Set<String>> likes = new HashMap<>();

    VojsApi(StubServer server) {
        this.server = server;
    }

    @Override
    public StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        JsonObject json = body == null || !body.startsWith("{") ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String[] caller = server.caller(headers);
        String uid = caller == null ? "" : caller[0];
        if ("statistic".equals(service) && ("api/ArticleStatistic/Favourite".equals(rest) || "api/ArticleStatistic/CancelFavourite".equals(rest))) {
            return follow(caller, rest.endsWith("/Favourite"), query, json);
        }
        if (!"publish".equals(service)) {
            return null;
        }
        // A publisher's page: the host, then the articles of its channel, newest first.
        if (rest.startsWith("publisher/detail/")) {
            JsonObject host = host(rest.substring("publisher/detail/".length()));
            return host == null ? StubServer.json(404, StubServer.error(404, "no such publisher")) : ok(host);
        }
        if (rest.matches("nav/publisher/\\d+")) {
            JsonObject data = new JsonObject();
            data.add("articles", StubServer.toArray(server.articles(rest.substring("nav/publisher/".length()), false,
                    Long.parseLong(query.getOrDefault("orderIndex", "0")), StubServer.intOf(query.get("pageSize"), 20))));
            return ok(data);
        }
        switch (rest) {
            case "vojs/search":
                return ok(search(query.getOrDefault("keyWords", str(json, "keyWords")), StubServer.intOf(query.get("pageNo"), 1), intOf(json, "pageSize", 10)));
            case "vojs/focus/list":
                return ok(focus(uid, Long.parseLong(query.getOrDefault("timestamp", "0")), StubServer.intOf(query.get("pageSize"), 10), "1".equals(query.get("noProgram"))));
            case "vojs/focus/relative": {
                JsonArray list = new JsonArray();
                for (String id : followed(uid)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("articleType", host(id).get("publisherType").getAsInt());
                    item.addProperty("followId", id);
                    list.add(item);
                }
                return ok(list);
            }
            case "vojs/focus/latesttimestamp": {
                long latest = 0;
                for (JsonElement e : focus(uid, 0, Integer.MAX_VALUE, false)) {
                    latest = Math.max(latest, e.getAsJsonObject().get("orderIndex").getAsLong());
                }
                return StubServer.json(200, StubServer.ok(new com.google.gson.JsonPrimitive(latest)));
            }
            case "vojs/live/rank":
                return data1(rankings(intOf(json, "rankType", 1), intOf(json, "pageSize", 10), null));
            case "vojs/live/program/list":
                return data1(posts(p -> str(json, "uniqueId").equals(str(p, "uniqueId")), uid));
            case "vojs/live/program/home":
                return data1(program(p -> str(json, "uniqueId").equals(str(p, "uniqueId")), uid));
            case "vojs/live/host/home": {
                JsonObject data = new JsonObject();
                data.add("programList", programs(p -> p.getAsJsonArray("presenterIds").contains(new com.google.gson.JsonPrimitive(str(json, "presenterIds"))), uid));
                return data1(data);
            }
            case "vojs/live/post/search": {
                JsonObject data = new JsonObject();
                data.add("postChildCommentList", posts(p -> str(p, "title").contains(str(json, "keyWords")) || str(p, "content").contains(str(json, "keyWords")), uid));
                return data1(data);
            }
            case "vojs/live/program/account": {
                JsonObject data = new JsonObject();
                data.add("programList", page(programs(p -> true, uid), intOf(json, "pageNo", 1), intOf(json, "pageSize", 10)));
                return data1(data);
            }
            case "vojs/live/news/list": {
                // Programmes on the air come as the featured group (type 2), the others as type 1.
                JsonArray groups = new JsonArray();
                for (int type = 2; type >= 1; type--) {
                    int onAir = type - 1;
                    JsonObject group = new JsonObject();
                    group.addProperty("type", type);
                    group.add("listdata", page(programs(p -> p.get("liveBroadcastStatus").getAsInt() == onAir, uid), intOf(json, "pageNo", 1), intOf(json, "pageSize", 10)));
                    groups.add(group);
                }
                JsonObject data = new JsonObject();
                data.add("list", groups);
                return data1(data);
            }
            case "vojs/live/post/channel": {
                // The programme on the air on the channel, else its first one.
                JsonElement live = program(p -> str(json, "channelId").equals(str(p, "channelId")) && p.get("liveBroadcastStatus").getAsInt() == 1, uid);
                return data1(live.isJsonNull() ? program(p -> str(json, "channelId").equals(str(p, "channelId")), uid) : live);
            }
            case "vojs/host/post/like":
                return like(uid, str(json, "postId").isEmpty() ? str(json, "globalId") : str(json, "postId"));
            case "nav/blueWhaleRankList": {
                Set<String> types = new HashSet<>(List.of(query.getOrDefault("articletypes", "").split(",")));
                return ok(rankings(StubServer.intOf(query.get("rankType"), 1), StubServer.intOf(query.get("pagesize"), 10), types));
            }
            case "publisher/subscribelist":
                return ok(hosts(h -> followed(uid).contains(str(h, "publisherId")) && type(h, query), 0, Integer.MAX_VALUE));
            case "publisher/reclist":
                return ok(hosts(h -> !followed(uid).contains(str(h, "publisherId")) && type(h, query), 0, Integer.MAX_VALUE));
            case "publisher/reporterlist":
                return ok(hosts(h -> type(h, query) && str(h, "title").contains(query.getOrDefault("keywords", "")),
                        Long.parseLong(query.getOrDefault("orderindex", "0")), StubServer.intOf(query.get("pagesize"), 10)));
            default:
                return null;
        }
    }

    /**
     * Following a host is a favourite of its publisher id; favourites of anything else are left to
     * the other Api classes.
     */
    private StubServer.Reply follow(String[] caller, boolean add, Map<String, String> query, JsonObject json) {
        List<String> ids = new ArrayList<>();
        if (add) {
            ids.add(query.getOrDefault("globalId", str(json, "globalId")));
        } else if (json.has("globalIds")) {
            json.getAsJsonArray("globalIds").forEach(e -> ids.add(e.getAsString()));
        }
        if (ids.isEmpty() || !ids.stream().allMatch(id -> host(id) != null)) {
            return null;
        }
        if (caller == null) {
            return StubServer.json(200, StubServer.error(401, "login first"));
        }
        Set<String> mine = follows.computeIfAbsent(caller[0], k -> new HashSet<>());
        if (add) {
            mine.addAll(ids);
        } else {
            mine.removeAll(ids);
        }
        return ok(new JsonObject());
    }

    /** The ids the user follows. */
    Set<String> followed(String uid) {
        return follows.getOrDefault(uid, new HashSet<>());
    }

    // ---- search and rankings

    private JsonArray search(String key, int pageNo, int pageSize) {
        Map<Integer, List<JsonObject>> byType = new java.util.TreeMap<>();
        for (JsonElement e : server.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (!key.isEmpty() && str(a, "title").contains(key)) {
                byType.computeIfAbsent(a.get("articleType").getAsInt(), k -> new ArrayList<>()).add(article(a));
            }
        }
        JsonArray blocks = new JsonArray();
        for (Map.Entry<Integer, List<JsonObject>> e : byType.entrySet()) {
            JsonObject nav = new JsonObject();
            nav.addProperty("id", e.getKey());
            nav.addProperty("articleType", e.getKey());
            JsonObject block = new JsonObject();
            block.add("navInfo", nav);
            block.addProperty("totalCount", e.getValue().size());
            block.add("articles", page(StubServer.toArray(e.getValue()), pageNo, pageSize));
            blocks.add(block);
        }
        return blocks;
    }

    private JsonArray rankings(int rankType, int pageSize, Set<String> types) {
        JsonArray lists = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("vojsRankings")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("rankType").getAsInt() != rankType || (types != null && !types.contains(r.get("articleType").getAsString()))) {
                continue;
            }
            JsonArray articles = new JsonArray();
            int trend = 0;
            if (r.has("globalIds")) {
                for (JsonElement id : r.getAsJsonArray("globalIds")) {
                    JsonObject a = article(articleById(id.getAsString()));
                    a.addProperty("photo", a.getAsJsonArray("thumbnailsJson").get(0).getAsString());
                    a.addProperty("trend", ++trend);
                    articles.add(a);
                }
            } else {
                for (JsonElement id : r.getAsJsonArray("publisherIds")) {
                    JsonObject h = host(id.getAsString()).deepCopy();
                    h.addProperty("articleType", r.get("articleType").getAsInt());
                    h.addProperty("globalId", "0");
                    h.addProperty("trend", ++trend);
                    articles.add(h);
                }
            }
            JsonObject list = new JsonObject();
            list.addProperty("title", str(r, "title"));
            list.addProperty("articleType", r.get("articleType").getAsInt());
            list.add("articles", page(articles, 1, pageSize));
            lists.add(list);
        }
        return lists;
    }

    private JsonObject articleById(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("articles")) {
            if (id.equals(str(e.getAsJsonObject(), "globalId"))) {
                return e.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no article " + id);
    }

    private static JsonObject article(JsonObject a) {
        JsonObject item = a.deepCopy();
        item.remove("navIds");
        item.remove("banner");
        return item;
    }

    // ---- hosts, follows and the focus feed

    JsonObject host(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("vojsHosts")) {
            if (id.equals(str(e.getAsJsonObject(), "publisherId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonArray hosts(Predicate<JsonObject> filter, long before, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("vojsHosts")) {
            JsonObject h = e.getAsJsonObject();
            if (filter.test(h) && (before <= 0 || h.get("orderIndex").getAsLong() < before)) {
                list.add(h);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject h) -> h.get("orderIndex").getAsLong()).reversed());
        return StubServer.toArray(list.size() > limit ? list.subList(0, limit) : list);
    }

    private static boolean type(JsonObject host, Map<String, String> query) {
        String type = query.get("publishertype");
        return type == null || type.isEmpty() || type.equals(str(host, "publisherType"));
    }

    private JsonArray focus(String uid, long before, int pageSize, boolean noProgram) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("vojsPosts")) {
            JsonObject p = e.getAsJsonObject();
            long orderIndex = p.get("orderIndex").getAsLong();
            if (!followed(uid).contains(str(p, "publisherId")) || (before > 0 && orderIndex >= before) || (noProgram && p.has("uniqueId"))) {
                continue;
            }
            JsonObject host = host(str(p, "publisherId"));
            JsonObject item = new JsonObject();
            item.addProperty("id", str(p, "id"));
            item.addProperty("title", str(p, "title"));
            item.addProperty("content", str(p, "content"));
            item.addProperty("orderIndex", orderIndex);
            item.addProperty("articleType", p.get("articleType").getAsInt());
            item.addProperty("articleGlobalId", str(p, "id"));
            item.addProperty("publisherId", str(p, "publisherId"));
            item.addProperty("followId", str(p, "publisherId"));
            item.addProperty("userAvatar", str(host, "photo"));
            JsonObject program = (JsonObject) program(q -> str(q, "uniqueId").equals(str(p, "uniqueId")), uid);
            item.addProperty("subtitle", program == null ? "" : str(program, "title"));
            item.addProperty("liveStatus", program == null ? 0 : program.get("liveBroadcastStatus").getAsInt());
            JsonArray anchors = new JsonArray();
            JsonObject anchor = new JsonObject();
            anchor.addProperty("name", str(host, "title"));
            anchors.add(anchor);
            item.add("anchorNames", anchors);
            items.add(item);
        }
        items.sort(Comparator.comparingLong((JsonObject i) -> i.get("orderIndex").getAsLong()).reversed());
        return StubServer.toArray(items.size() > pageSize ? items.subList(0, pageSize) : items);
    }

    // ---- live interaction

    private JsonArray programs(Predicate<JsonObject> filter, String uid) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("vojsPrograms")) {
            JsonObject p = e.getAsJsonObject();
            if (filter.test(p)) {
                JsonObject item = p.deepCopy();
                item.addProperty("globalId", str(p, "uniqueId"));
                JsonObject channel = channel(str(p, "channelId"));
                JsonObject channelData = new JsonObject();
                channelData.addProperty("channelId", str(p, "channelId"));
                channelData.addProperty("channelName", str(channel, "channelName"));
                channelData.addProperty("channelFm", str(channel, "channelFm"));
                item.add("channelData", channelData);
                JsonArray hosts = new JsonArray();
                for (JsonElement id : p.getAsJsonArray("presenterIds")) {
                    hosts.add(host(id.getAsString()));
                }
                item.add("host", hosts);
                item.add("postChildCommentList", posts(q -> str(q, "uniqueId").equals(str(p, "uniqueId")), uid));
                list.add(item);
            }
        }
        return list;
    }

    private JsonElement program(Predicate<JsonObject> filter, String uid) {
        JsonArray list = programs(filter, uid);
        return list.size() == 0 ? com.google.gson.JsonNull.INSTANCE : list.get(0);
    }

    private JsonArray posts(Predicate<JsonObject> filter, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("vojsPosts")) {
            JsonObject p = e.getAsJsonObject();
            if (filter.test(p)) {
                JsonObject item = p.deepCopy();
                Set<String> likedBy = likes.getOrDefault(str(p, "id"), new HashSet<>());
                item.addProperty("globalId", str(p, "id"));
                item.addProperty("likeCount", p.get("likeCount").getAsInt() + likedBy.size());
                item.addProperty("isLike", likedBy.contains(uid) ? 1 : 0);
                JsonArray hosts = new JsonArray();
                hosts.add(host(str(p, "publisherId")));
                item.add("host", hosts);
                list.add(item);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject i) -> i.get("orderIndex").getAsLong()).reversed());
        return StubServer.toArray(list);
    }

    /** A like on a post, or its undoing when the user liked it already. */
    private StubServer.Reply like(String uid, String postId) {
        if (uid.isEmpty()) {
            return StubServer.json(200, StubServer.error(401, "login first"));
        }
        JsonArray found = posts(p -> postId.equals(str(p, "id")), uid);
        if (found.size() == 0) {
            return StubServer.json(200, StubServer.error(404, "no such post: " + postId));
        }
        Set<String> likedBy = likes.computeIfAbsent(postId, k -> new HashSet<>());
        if (!likedBy.remove(uid)) {
            likedBy.add(uid);
        }
        return ok(posts(p -> postId.equals(str(p, "id")), uid).get(0));
    }

    /** How many users like the post now. */
    int likes(String postId) {
        return likes.getOrDefault(postId, new HashSet<>()).size();
    }

    /** A radio station of the one store (radioChannels) by its channel id, or null. */
    private JsonObject channel(String channelId) {
        for (JsonElement e : server.seed.getAsJsonArray("radioChannels")) {
            if (str(e.getAsJsonObject(), "channelId").equals(channelId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- helpers

    private static JsonArray page(JsonArray list, int pageNo, int pageSize) {
        JsonArray page = new JsonArray();
        for (int i = (Math.max(pageNo, 1) - 1) * pageSize; i < list.size() && page.size() < pageSize; i++) {
            page.add(list.get(i));
        }
        return page;
    }

    private static StubServer.Reply ok(JsonElement data) {
        return StubServer.json(200, StubServer.ok(data));
    }

    /** The live-interaction service answers under "data_1". */
    private static StubServer.Reply data1(JsonElement data) {
        JsonObject reply = StubServer.ok(new JsonObject());
        reply.remove("data");
        reply.add("data_1", data);
        return StubServer.json(200, reply);
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static int intOf(JsonObject o, String key, int defaultValue) {
        return o.has(key) ? o.get(key).getAsInt() : defaultValue;
    }
}
