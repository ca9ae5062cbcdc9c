package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The video endpoints: the video article (publish article/video/{id}), the video album
 * (article/Program/{id}) and its strip of videos (article/StripList/{channelId}), the comments and
 * likes of videos (statistic api/ArticleStatistic/...; other articles are left to their Api class), and
 * the danmu of a video (api/Danmu/...). Comments, likes and danmu are kept here.
 */
class VideoApi implements StubServer.Api {
    private final StubServer server;
    // globalId -> comments, oldest first
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    // globalId -> uids that liked it
    final Map<String, Set<String>> likes = new HashMap<>();
    // globalId -> danmu, in the order sent
    final Map<String, List<JsonObject>> danmu = new HashMap<>();
    private int commentIds;

    VideoApi(StubServer server) {
        this.server = server;
        // The seed's comments on videos start the store.
        JsonElement seeded = server.seed.get("videoComments");
        if (seeded != null) {
            for (JsonElement e : seeded.getAsJsonArray()) {
                JsonObject comment = e.getAsJsonObject().deepCopy();
                comment.addProperty("id", "3c" + (++commentIds));
                comments.computeIfAbsent(comment.get("globalId").getAsString(), k -> new ArrayList<>()).add(comment);
            }
        }
    }

    @Override
    public StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        boolean post = "POST".equals(method);
        String[] caller = server.caller(headers);
        String uid = caller == null ? null : caller[0];
        if ("publish".equals(service) && !post) {
            if (rest.startsWith("article/video/")) {
                return video(rest.substring("article/video/".length()), uid);
            }
            if (rest.startsWith("article/Program/")) {
                return program(rest.substring("article/Program/".length()));
            }
            if (rest.startsWith("article/StripList/")) {
                return strip(rest.substring("article/StripList/".length()), query);
            }
        }
        if ("statistic".equals(service)) {
            if (post && rest.equals("api/ArticleStatistic/Comment")) {
                return comment(JsonParser.parseString(body).getAsJsonObject(), uid);
            }
            if (!post && rest.equals("api/ArticleStatistic/QueryComments")) {
                return queryComments(query);
            }
            if (post && rest.equals("api/ArticleStatistic/Like")) {
                return like(JsonParser.parseString(body).getAsJsonObject(), uid);
            }
            if (post && rest.equals("api/Danmu/SendVideoDanmu")) {
                return sendDanmu(JsonParser.parseString(body).getAsJsonObject(), uid);
            }
            if (!post && rest.equals("api/Danmu/QueryVideoDanmu")) {
                return queryDanmu(query);
            }
        }
        return null;
    }

    /** The seed article of that id if it is a video (type 40), else null. */
    private JsonObject videoArticle(String globalId) {
        for (JsonElement e : server.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("globalId").getAsString().equals(globalId) && a.get("articleType").getAsInt() == 40) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject item(JsonObject article) {
        JsonObject item = article.deepCopy();
        item.remove("navIds");
        item.remove("banner");
        JsonObject extra = item.has("extraJson") ? item.getAsJsonObject("extraJson") : new JsonObject();
        if (item.has("url") && !extra.has("url")) {
            extra.addProperty("url", item.get("url").getAsString());
        }
        if (item.has("thumbnailsJson") && item.getAsJsonArray("thumbnailsJson").size() > 0) {
            if (!item.has("imageUrl")) {
                item.addProperty("imageUrl", item.getAsJsonArray("thumbnailsJson").get(0).getAsString());
            }
            if (!extra.has("imageUrl")) {
                extra.addProperty("imageUrl", item.get("imageUrl").getAsString());
            }
        }
        item.add("extraJson", extra);
        return item;
    }

    private StubServer.Reply video(String globalId, String uid) {
        JsonObject article = videoArticle(globalId);
        if (article == null) {
            return StubServer.json(404, StubServer.error(404, "no such video: " + globalId));
        }
        JsonObject data = item(article);
        if (!data.has("url")) {
            data.addProperty("url", data.getAsJsonObject("extraJson").get("url").getAsString());
        }
        JsonArray navIds = article.getAsJsonArray("navIds");
        data.addProperty("channelId", navIds.get(0).getAsString());
        Set<String> liked = likes.getOrDefault(globalId, new HashSet<>());
        data.addProperty("likeCount", liked.size());
        data.addProperty("isLiked", uid != null && liked.contains(uid) ? 1 : 0);
        data.addProperty("commentCount", comments.getOrDefault(globalId, new ArrayList<>()).size());
        if (!data.has("allowComment")) data.addProperty("allowComment", 1);
        if (!data.has("allowLike")) data.addProperty("allowLike", 1);
        data.addProperty("isFavourite", 0);
        if (!data.has("href")) data.addProperty("href", "{base}/web/" + globalId + ".html");
        // The other videos of the same channels, newest first.
        JsonArray recommend = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("articleType").getAsInt() == 40 && !a.get("globalId").getAsString().equals(globalId)
                    && shareNav(a.getAsJsonArray("navIds"), navIds) && recommend.size() < 4) {
                recommend.add(item(a));
            }
        }
        data.add("recommendArticles", recommend);
        return StubServer.json(200, StubServer.ok(data));
    }

    private static boolean shareNav(JsonArray a, JsonArray b) {
        for (JsonElement e : a) {
            if (b.contains(e)) return true;
        }
        return false;
    }

    private JsonObject album(String id) {
        JsonElement albums = server.seed.get("videoAlbums");
        if (albums != null) {
            for (JsonElement e : albums.getAsJsonArray()) {
                if (e.getAsJsonObject().get("globalId").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private StubServer.Reply program(String id) {
        JsonObject album = album(id);
        if (album == null) {
            return StubServer.json(404, StubServer.error(404, "no such album: " + id));
        }
        JsonObject data = album.deepCopy();
        // The album's strips: each channel (navInfo) with its videos.
        JsonArray children = new JsonArray();
        for (JsonElement e : album.getAsJsonArray("channels")) {
            JsonObject block = new JsonObject();
            JsonObject navInfo = node(e.getAsString()).deepCopy();
            block.add("navInfo", navInfo);
            JsonArray videos = new JsonArray();
            for (JsonObject a : server.articles(e.getAsString(), false, 0, Integer.MAX_VALUE)) {
                JsonObject video = item(a);
                video.addProperty("channelId", e.getAsString());
                videos.add(video);
            }
            block.addProperty("totalCount", videos.size());
            block.addProperty("showCount", Math.min(videos.size(), 6));
            block.add("articles", videos);
            children.add(block);
        }
        data.remove("channels");
        data.add("childrenChannels", children);
        return StubServer.json(200, StubServer.ok(data));
    }

    private JsonObject node(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("nodes")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private StubServer.Reply strip(String channelId, Map<String, String> query) {
        long before = Long.parseLong(query.getOrDefault("orderIndex", "0"));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "20"));
        JsonArray articles = new JsonArray();
        for (JsonObject a : server.articles(channelId, false, before, pageSize)) {
            if (a.get("articleType").getAsInt() == 40) {
                JsonObject video = item(a);
                video.addProperty("channelId", channelId);
                articles.add(video);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("channelId", channelId);
        data.add("articles", articles);
        return StubServer.json(200, StubServer.ok(data));
    }

    // ---- comments and likes of videos

    private StubServer.Reply comment(JsonObject request, String uid) {
        String globalId = request.has("globalId") ? request.get("globalId").getAsString() : "";
        if (videoArticle(globalId) == null) {
            return null;
        }
        if (uid == null) {
            return StubServer.json(200, StubServer.error(401, "请先登录"));
        }
        String content = request.has("commentContent") ? request.get("commentContent").getAsString().trim() : "";
        if (content.isEmpty()) {
            return StubServer.json(200, StubServer.error(400, "评论内容不能为空"));
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", "3c" + (++commentIds));
        comment.addProperty("uid", uid);
        comment.addProperty("globalId", globalId);
        comment.addProperty("commentContent", content);
        comment.addProperty("userName", request.has("userName") ? request.get("userName").getAsString() : uid);
        comment.addProperty("userAvatar", request.has("userAvatar") ? request.get("userAvatar").getAsString() : "");
        comment.addProperty("createTimeStamp", System.currentTimeMillis());
        comment.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        comment.addProperty("status", 1);
        comment.addProperty("likeCount", 0);
        comment.addProperty("replyCount", 0);
        comments.computeIfAbsent(globalId, k -> new ArrayList<>()).add(comment);
        JsonObject reply = StubServer.error(200, "评论成功");
        reply.addProperty("data", comment.get("id").getAsString());
        return StubServer.json(200, reply);
    }

    private StubServer.Reply queryComments(Map<String, String> query) {
        String globalId = query.getOrDefault("globalId", "");
        if (videoArticle(globalId) == null) {
            return null;
        }
        List<JsonObject> list = new ArrayList<>(comments.getOrDefault(globalId, new ArrayList<>()));
        java.util.Collections.reverse(list);
        int pageIndex = Math.max(1, Integer.parseInt(query.getOrDefault("pageIndex", "1")));
        int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < list.size() && i < pageIndex * pageSize; i++) {
            page.add(list.get(i));
        }
        JsonObject reply = StubServer.ok(page);
        reply.addProperty("totalCount", list.size());
        return StubServer.json(200, reply);
    }

    private StubServer.Reply like(JsonObject request, String uid) {
        String globalId = request.has("globalId") ? request.get("globalId").getAsString() : "";
        if (videoArticle(globalId) == null || request.has("commentId")) {
            return null;
        }
        if (uid == null) {
            return StubServer.json(200, StubServer.error(401, "请先登录"));
        }
        if (!likes.computeIfAbsent(globalId, k -> new HashSet<>()).add(uid)) {
            return StubServer.json(200, StubServer.error(400, "您已经点过赞了"));
        }
        return StubServer.json(200, StubServer.error(200, "点赞成功"));
    }

    // ---- danmu

    private StubServer.Reply sendDanmu(JsonObject request, String uid) {
        String globalId = request.has("globalId") ? request.get("globalId").getAsString() : "";
        String content = request.has("content") ? request.get("content").getAsString().trim() : "";
        if (globalId.isEmpty() || content.isEmpty()) {
            return StubServer.json(200, StubServer.error(400, "弹幕内容不能为空"));
        }
        JsonObject item = new JsonObject();
        item.addProperty("globalId", globalId);
        item.addProperty("content", content);
        item.addProperty("progress", request.has("progress") ? request.get("progress").getAsDouble() : 0);
        item.addProperty("uid", uid == null ? "" : uid);
        item.addProperty("createTime", System.currentTimeMillis());
        danmu.computeIfAbsent(globalId, k -> new ArrayList<>()).add(item);
        return StubServer.json(200, StubServer.error(200, "发送成功"));
    }

    /** The danmu of a video from progress on (the next minute of it), in the order of progress. */
    private StubServer.Reply queryDanmu(Map<String, String> query) {
        String globalId = query.getOrDefault("globalId", "");
        double from = Double.parseDouble(query.getOrDefault("progress", "0"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : danmu.getOrDefault(globalId, new ArrayList<>())) {
            double progress = item.get("progress").getAsDouble();
            if (progress >= from && progress < from + 60) {
                list.add(item);
            }
        }
        list.sort(java.util.Comparator.comparingDouble(i -> i.get("progress").getAsDouble()));
        JsonArray data = new JsonArray();
        list.forEach(data::add);
        return StubServer.json(200, StubServer.ok(data));
    }
}
