/*
 * The community's endpoints of the stub server (service "community"): circles and topics, posts
 * with their likes, favourites and comments (with their replies and deletion, which the app sends
 * to the statistics' comment address), follows between users, emoticons; and the place
 * search around a location (service "amap", v3/place/around). Seeded from seed-community.json; the
 * posts, comments, likes, favourites and follows that users add are kept here, while circles and
 * topics are read from the store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommunityApi implements StubServer.Api {
    private final StubServer server;
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> users = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    // replies to comments ("commentId" the comment's), oldest first
    private final List<JsonObject> replies = new ArrayList<>();
    private final List<JsonObject> emoticons = new ArrayList<>();
    private final List<JsonObject> places = new ArrayList<>();
    // "uid followType followId"
    private final Set<String> follows = new HashSet<>();
    // "uid postId" and "uid c<commentId>"
    private final Set<String> likes = new HashSet<>();
    // uid -> post ids, latest last
    private final Map<String, List<Integer>> favourites = new java.util.HashMap<>();
    private int nextPostId = 63900;
    private int nextCommentId = 64900;

    public CommunityApi(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed;
        add(posts, seed.getAsJsonArray("communityPosts"));
        add(users, seed.getAsJsonArray("communityUsers"));
        add(comments, seed.getAsJsonArray("communityComments"));
        add(replies, seed.getAsJsonArray("communityReplies"));
        add(emoticons, seed.getAsJsonArray("communityEmoticons"));
        add(places, seed.getAsJsonArray("amapPlaces"));
        if (seed.has("communityFollows")) {
            for (JsonElement e : seed.getAsJsonArray("communityFollows")) {
                follows.add(e.getAsString());
            }
        }
    }

    private static void add(List<JsonObject> list, JsonArray array) {
        if (array != null) {
            array.forEach(e -> list.add(e.getAsJsonObject().deepCopy()));
        }
    }

    // ---- what tests read

    /** The posts as the server keeps them, newest first. */
    public synchronized List<JsonObject> posts() {
        List<JsonObject> list = new ArrayList<>(posts);
        list.sort(Comparator.comparingLong((JsonObject p) -> p.get("orderIndex").getAsLong()).reversed());
        return list;
    }

    public synchronized List<JsonObject> comments(int postId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("communityPostId").getAsInt() == postId) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized boolean follows(String uid, String followId) {
        return follows.contains(uid + " 2 " + followId);
    }

    public synchronized boolean likes(String uid, int postId) {
        return likes.contains(uid + " " + postId);
    }

    public synchronized List<Integer> favourites(String uid) {
        return new ArrayList<>(favourites.getOrDefault(uid, new ArrayList<>()));
    }

    // ---- routing

    @Override
    public StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        if ("amap".equals(service) && "v3/place/around".equals(rest)) {
            return placeAround(query);
        }
        String[] caller = server.caller(headers);
        if ("statistic".equals(service) && "POST".equals(method) && rest.startsWith("api/ArticleStatistic/")) {
            // A reply to a post's comment and the deletion of a comment go to the article
            // statistics' address with category 1 and the post as extraId: the community's comments.
            JsonObject in = body == null || !body.startsWith("{") ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            if (!in.has("extraId") || !in.has("category") || in.get("category").getAsInt() != 1) {
                return null;
            }
            if (caller == null || "guest".equals(caller[2])) {
                return StubServer.json(200, StubServer.error(401, "请先登录"));
            }
            if ("api/ArticleStatistic/Comment".equals(rest)) {
                return reply(caller[0], in);
            }
            return "api/ArticleStatistic/DelComment".equals(rest) ? deleteComment(caller[0], in.get("commentId").getAsInt()) : null;
        }
        if (!"community".equals(service)) {
            return null;
        }
        String uid = caller == null ? null : caller[0];
        JsonObject json = body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        switch (rest) {
            case "topic/home":
                return ok(home());
            case "topic/list":
                return ok(page(topicsOfType(StubServer.intOf(query.get("type"), 1)), query));
            case "topic/detail":
                return topicDetail(query.get("topicId"), uid);
            case "posting/list":
                return ok(postList(query, uid));
            case "posting/hotlist":
                return ok(hotList(query, uid));
            case "posting/detail":
                return postDetail(StubServer.intOf(query.get("postId"), 0), uid);
            case "posting/images":
                return ok(postImages(query, uid));
            case "emoticons":
                return ok(emoticons(Long.parseLong(query.getOrDefault("timestamp", "0"))));
            case "comment/list":
                return ok(commentList(query, uid));
            case "user/followinfo":
                return userFollowInfo(query.get("userId"), uid);
            case "user/fans":
                return ok(page(fans(query.get("userId"), uid), query));
            case "user/follows":
                return ok(page(followsOf(query.get("userId"), uid), query));
            default:
                break;
        }
        if (!"POST".equals(method)) {
            return null;
        }
        // Everything below changes the store and needs a signed-in user.
        // Signed in is any role but the device's guest one (the app's login hands "passport" tokens).
        if (caller == null || "guest".equals(caller[2])) {
            return StubServer.json(200, StubServer.error(401, "请先登录"));
        }
        switch (rest) {
            case "posting/save":
                return save(uid, json);
            case "posting/delete":
                return delete(uid, StubServer.intOf(query.get("postId"), 0));
            case "follow/add":
                return follow(uid, json, true);
            case "follow/cancel":
                return follow(uid, json, false);
            case "like/add":
                return like(uid, json);
            case "favourite/add":
                return favourite(uid, StubServer.intOf(query.get("communityPostId"), 0));
            case "favourite/cancel":
                return cancelFavourites(uid, json.getAsJsonArray("postIds"));
            case "comment/add":
                return comment(uid, json);
            default:
                return null;
        }
    }

    private static StubServer.Reply ok(JsonElement data) {
        return StubServer.json(200, StubServer.ok(data));
    }

    private static StubServer.Reply refused(int code, String message) {
        return StubServer.json(200, StubServer.error(code, message));
    }

    private static StubServer.Reply done(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", message);
        return StubServer.json(200, reply);
    }

    /** A page (pageIndex from 1) of the list. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> query) {
        int index = Math.max(1, StubServer.intOf(query.get("pageIndex"), 1));
        int size = StubServer.intOf(query.get("pageSize"), 10);
        int from = Math.min(list.size(), (index - 1) * size);
        return StubServer.toArray(list.subList(from, Math.min(list.size(), from + size)));
    }

    // ---- circles and topics

    /** The circles (type 0) and topics (type 1) as the store holds them, where a test may set them. */
    private List<JsonObject> topics() {
        List<JsonObject> list = new ArrayList<>();
        server.seed.getAsJsonArray("communityTopics").forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private List<JsonObject> topicsOfType(int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : topics()) {
            if (t.get("type").getAsInt() == type) {
                JsonObject copy = t.deepCopy();
                copy.addProperty("postingCount", postsOfTopic(t.get("id").getAsInt()).size());
                list.add(copy);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject t) -> t.get("orderIndex").getAsLong()).reversed());
        return list;
    }

    private JsonObject home() {
        JsonObject data = new JsonObject();
        data.add("circles", StubServer.toArray(topicsOfType(0)));
        data.add("topics", StubServer.toArray(topicsOfType(1)));
        return data;
    }

    private JsonObject topic(int id) {
        for (JsonObject t : topics()) {
            if (t.get("id").getAsInt() == id) {
                return t;
            }
        }
        return null;
    }

    private List<JsonObject> postsOfTopic(int topicId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts) {
            if (p.get("topicId").getAsInt() == topicId) {
                list.add(p);
            }
        }
        return list;
    }

    private StubServer.Reply topicDetail(String topicId, String uid) {
        JsonObject t = topicId == null ? null : topic(StubServer.intOf(topicId, 0));
        if (t == null) {
            return refused(404, "话题不存在");
        }
        int id = t.get("id").getAsInt();
        JsonObject data = t.deepCopy();
        data.addProperty("topicId", id);
        data.addProperty("postingCount", postsOfTopic(id).size());
        JsonArray followers = new JsonArray();
        for (String f : follows) {
            String[] parts = f.split(" ");
            if ("1".equals(parts[1]) && parts[2].equals(String.valueOf(id))) {
                followers.add(userCard(parts[0], null));
            }
        }
        data.addProperty("followedCount", followers.size());
        data.addProperty("followed", uid != null && follows.contains(uid + " 1 " + id) ? 1 : 0);
        data.add("followers", followers);
        return ok(data);
    }

    // ---- posts

    /** A post as a list shows it to the caller: its topic's title, counts and the caller's like and favourite. */
    private JsonObject view(JsonObject p, String uid) {
        JsonObject v = p.deepCopy();
        int id = p.get("id").getAsInt();
        JsonObject t = topic(p.get("topicId").getAsInt());
        if (t != null) {
            v.addProperty("title", t.get("title").getAsString());
            v.addProperty("type", t.get("type").getAsInt());
            v.addProperty("topicGlobalId", t.get("globalId").getAsString());
        }
        int count = comments(id).size();
        v.addProperty("commentCount", count);
        v.addProperty("commentNumber", count);
        v.addProperty("isLiked", uid != null && likes.contains(uid + " " + id));
        v.addProperty("isFavourite", uid != null && favourites.getOrDefault(uid, new ArrayList<>()).contains(id));
        withAuthor(v);
        return v;
    }

    /** Posts before the orderIndex cursor (all when it is 0), newest first, at most pageSize. */
    private JsonArray cursor(List<JsonObject> list, Map<String, String> query, String uid) {
        long before = Long.parseLong(query.getOrDefault("orderIndex", "0"));
        int size = StubServer.intOf(query.get("pageSize"), 10);
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingLong((JsonObject p) -> p.get("orderIndex").getAsLong()).reversed());
        JsonArray array = new JsonArray();
        for (JsonObject p : sorted) {
            if ((before <= 0 || p.get("orderIndex").getAsLong() < before) && array.size() < size) {
                array.add(view(p, uid));
            }
        }
        return array;
    }

    /**
     * type 2: posts of the users the caller follows; 3: a topic's posts; 5: a user's posts; any
     * other: all posts (recommended).
     */
    private JsonArray postList(Map<String, String> query, String uid) {
        int type = StubServer.intOf(query.get("type"), 1);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts) {
            String author = p.get("uid").getAsString();
            boolean keep;
            if (type == 2) {
                keep = uid != null && follows.contains(uid + " 2 " + author);
            } else if (type == 3) {
                keep = p.get("topicId").getAsInt() == StubServer.intOf(query.get("topicId"), 0);
            } else if (type == 5) {
                keep = author.equals(query.get("uid"));
            } else {
                keep = true;
            }
            if (keep) {
                list.add(p);
            }
        }
        return cursor(list, query, uid);
    }

    /** A topic's posts, most liked first, by page. */
    private JsonArray hotList(Map<String, String> query, String uid) {
        List<JsonObject> list = postsOfTopic(StubServer.intOf(query.get("topicId"), 0));
        list.sort(Comparator.comparingInt((JsonObject p) -> p.get("likeCount").getAsInt()).reversed()
                .thenComparing(Comparator.comparingLong((JsonObject p) -> p.get("orderIndex").getAsLong()).reversed()));
        JsonArray array = new JsonArray();
        for (JsonElement e : page(list, query)) {
            array.add(view(e.getAsJsonObject(), uid));
        }
        return array;
    }

    private JsonArray postImages(Map<String, String> query, String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : posts) {
            if (p.get("uid").getAsString().equals(query.get("uid")) && p.has("images") && p.getAsJsonArray("images").size() > 0) {
                list.add(p);
            }
        }
        return cursor(list, query, uid);
    }

    private JsonObject post(int id) {
        for (JsonObject p : posts) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        return null;
    }

    private StubServer.Reply postDetail(int id, String uid) {
        JsonObject p = post(id);
        if (p == null) {
            return refused(404, "帖子不存在");
        }
        // The detail page's body is the post's rich text: its words, then its pictures.
        JsonObject v = view(p, uid);
        StringBuilder html = new StringBuilder(v.get("content").getAsString());
        for (JsonElement image : v.getAsJsonArray("images")) {
            html.append("<p><img src=\"").append(image.getAsJsonObject().get("imageUrl").getAsString()).append("\"/></p>");
        }
        v.addProperty("content", html.toString());
        return ok(v);
    }

    private StubServer.Reply save(String uid, JsonObject json) {
        String title = json.has("postTitle") ? json.get("postTitle").getAsString().trim() : "";
        String content = json.has("content") ? json.get("content").getAsString() : "";
        if (title.isEmpty()) {
            return refused(400, "请填写标题");
        }
        if (content.isEmpty() && !(json.get("images") instanceof JsonArray) && json.get("videoUrl").getAsString().isEmpty()) {
            return refused(400, "请输入内容");
        }
        int topicId = json.has("topicId") ? json.get("topicId").getAsInt() : 0;
        if (topicId != 0 && topic(topicId) == null) {
            return refused(404, "话题不存在");
        }
        long orderIndex = 0;
        for (JsonObject p : posts) {
            orderIndex = Math.max(orderIndex, p.get("orderIndex").getAsLong());
        }
        JsonObject p = new JsonObject();
        int id = ++nextPostId;
        p.addProperty("id", id);
        p.addProperty("globalId", String.valueOf(id));
        p.addProperty("topicId", topicId);
        p.addProperty("uid", uid);
        JsonObject author = user(uid);
        p.addProperty("userName", author != null ? author.get("userName").getAsString()
                : json.has("userName") ? json.get("userName").getAsString() : uid);
        p.addProperty("userAvatar", json.has("userAvatar") ? json.get("userAvatar").getAsString() : "");
        p.addProperty("postTitle", title);
        p.addProperty("content", content);
        p.addProperty("position", json.has("position") ? json.get("position").getAsString() : "");
        p.addProperty("videoUrl", json.get("videoUrl").getAsString());
        p.addProperty("videoImageUrl", json.has("videoImageUrl") ? json.get("videoImageUrl").getAsString() : "");
        p.addProperty("audioUrl", json.has("audioUrl") ? json.get("audioUrl").getAsString() : "");
        p.addProperty("audioDuration", json.has("audioDuration") ? json.get("audioDuration").getAsInt() : 0);
        p.addProperty("mediaType", json.has("mediaType") ? json.get("mediaType").getAsInt() : 0);
        p.add("images", json.get("images") instanceof JsonArray ? json.get("images") : new JsonArray());
        p.addProperty("likeCount", 0);
        p.addProperty("orderIndex", orderIndex + 1);
        p.addProperty("createTime", System.currentTimeMillis() / 1000);
        p.addProperty("postingDetailUrl", "{base}/community/web/" + id + ".html");
        posts.add(p);
        return done("发布成功");
    }

    private StubServer.Reply delete(String uid, int id) {
        JsonObject p = post(id);
        if (p == null) {
            return refused(404, "帖子不存在");
        }
        if (!p.get("uid").getAsString().equals(uid)) {
            return refused(403, "只能删除自己的帖子");
        }
        posts.remove(p);
        comments.removeIf(c -> c.get("communityPostId").getAsInt() == id);
        return done("删除成功");
    }

    private StubServer.Reply like(String uid, JsonObject json) {
        if (json.has("commentId")) {
            int commentId = json.get("commentId").getAsInt();
            JsonObject c = comment(commentId);
            if (c == null) {
                return refused(404, "评论不存在");
            }
            if (!likes.add(uid + " c" + commentId)) {
                return refused(400, "已点赞");
            }
            c.addProperty("likeCount", c.get("likeCount").getAsInt() + 1);
            return done("点赞成功");
        }
        int postId = json.has("postId") ? json.get("postId").getAsInt() : 0;
        JsonObject p = post(postId);
        if (p == null) {
            return refused(404, "帖子不存在");
        }
        if (!likes.add(uid + " " + postId)) {
            return refused(400, "已点赞");
        }
        p.addProperty("likeCount", p.get("likeCount").getAsInt() + 1);
        return done("点赞成功");
    }

    private StubServer.Reply favourite(String uid, int postId) {
        if (post(postId) == null) {
            return refused(404, "帖子不存在");
        }
        List<Integer> list = favourites.computeIfAbsent(uid, k -> new ArrayList<>());
        if (list.contains(postId)) {
            return refused(400, "已收藏");
        }
        list.add(postId);
        return done("收藏成功");
    }

    private StubServer.Reply cancelFavourites(String uid, JsonArray postIds) {
        List<Integer> list = favourites.computeIfAbsent(uid, k -> new ArrayList<>());
        if (postIds == null || postIds.size() == 0) {
            return refused(400, "请选择要取消收藏的帖子");
        }
        for (JsonElement e : postIds) {
            list.remove(Integer.valueOf(e.getAsInt()));
        }
        return done("取消收藏成功");
    }

    // ---- comments

    private JsonObject comment(int id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        return null;
    }

    private JsonArray commentList(Map<String, String> query, String uid) {
        List<JsonObject> list = comments(StubServer.intOf(query.get("extraId"), 0));
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("createTimeStamp").getAsLong())
                .thenComparingInt(c -> c.get("id").getAsInt()).reversed());
        JsonArray array = new JsonArray();
        for (JsonElement e : page(list, query)) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("isLiked", uid != null && likes.contains(uid + " c" + c.get("id").getAsInt()));
            c.addProperty("canDelete", c.get("uid").getAsString().equals(uid));
            c.addProperty("canReport", uid != null && !c.get("uid").getAsString().equals(uid));
            JsonArray replyList = new JsonArray();
            for (JsonObject r : replies) {
                if (r.get("commentId").getAsInt() == c.get("id").getAsInt()) {
                    JsonObject reply = new JsonObject();
                    reply.add("id", r.get("id"));
                    reply.add("userName", r.get("userName"));
                    reply.add("commentContent", r.get("commentContent"));
                    replyList.add(reply);
                }
            }
            c.addProperty("replyCount", replyList.size());
            c.add("replyList", replyList);
            withAuthor(c);
            array.add(c);
        }
        return array;
    }

    private StubServer.Reply comment(String uid, JsonObject json) {
        String content = json.has("commentContent") ? json.get("commentContent").getAsString() : "";
        if (content.trim().isEmpty()) {
            return refused(400, "评论内容不能为空");
        }
        int postId = json.has("extraId") ? json.get("extraId").getAsInt() : 0;
        if (post(postId) == null) {
            return refused(404, "帖子不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", ++nextCommentId);
        c.addProperty("communityPostId", postId);
        c.addProperty("uid", uid);
        JsonObject author = user(uid);
        c.addProperty("userName", author != null ? author.get("userName").getAsString()
                : json.has("userName") ? json.get("userName").getAsString() : uid);
        c.addProperty("userAvatar", json.has("userAvatar") ? json.get("userAvatar").getAsString() : "");
        c.addProperty("commentContent", content);
        c.add("imgs", json.has("imgs") ? json.get("imgs") : new JsonArray());
        c.addProperty("createTimeStamp", System.currentTimeMillis() / 1000);
        c.addProperty("likeCount", 0);
        c.addProperty("replyCount", 0);
        c.addProperty("status", 1);
        comments.add(c);
        return done("评论成功");
    }

    /** A reply to a comment, kept with it. */
    private StubServer.Reply reply(String uid, JsonObject json) {
        String content = json.has("commentContent") ? json.get("commentContent").getAsString() : "";
        if (content.trim().isEmpty()) {
            return refused(400, "评论内容不能为空");
        }
        int commentId = json.has("commentId") ? json.get("commentId").getAsInt() : 0;
        if (comment(commentId) == null) {
            return refused(404, "评论不存在");
        }
        JsonObject r = new JsonObject();
        r.addProperty("id", ++nextCommentId);
        r.addProperty("commentId", commentId);
        r.addProperty("uid", uid);
        JsonObject author = user(uid);
        r.addProperty("userName", author != null ? author.get("userName").getAsString()
                : json.has("userName") ? json.get("userName").getAsString() : uid);
        r.addProperty("commentContent", content);
        r.addProperty("createTimeStamp", System.currentTimeMillis() / 1000);
        replies.add(r);
        return done("回复成功");
    }

    /** Deletes one's own comment with its replies. */
    private StubServer.Reply deleteComment(String uid, int id) {
        JsonObject c = comment(id);
        if (c == null) {
            return refused(404, "评论不存在");
        }
        if (!c.get("uid").getAsString().equals(uid)) {
            return refused(403, "只能删除自己的评论");
        }
        comments.remove(c);
        replies.removeIf(r -> r.get("commentId").getAsInt() == id);
        return done("删除成功");
    }

    private JsonArray emoticons(long since) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject e : emoticons) {
            if (e.get("timestamp").getAsLong() > since) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject e) -> e.get("timestamp").getAsLong()).reversed());
        return StubServer.toArray(list);
    }

    // ---- users and follows

    private JsonObject user(String uid) {
        for (JsonObject u : users) {
            if (u.get("userId").getAsString().equals(uid)) {
                return u;
            }
        }
        return null;
    }

    /** Gives a post or comment its author's level (name, shown name, colour) and place, from the seed users. */
    private void withAuthor(JsonObject item) {
        JsonObject u = user(item.get("uid").getAsString());
        for (String key : new String[]{"levelName", "levelShowName", "levelThemeColour", "ipAddr"}) {
            if (u != null && u.has(key)) {
                item.add(key, u.get(key));
            }
        }
    }

    /** A user as the caller sees them: followed is whether the caller follows them. */
    private JsonObject userCard(String userId, String caller) {
        JsonObject u = user(userId);
        JsonObject card = u != null ? u.deepCopy() : new JsonObject();
        card.addProperty("userId", userId);
        if (u == null) {
            card.addProperty("userName", userId);
        }
        card.addProperty("followed", caller != null && follows.contains(caller + " 2 " + userId) ? 1 : 0);
        return card;
    }

    private StubServer.Reply follow(String uid, JsonObject json, boolean add) {
        String followId = json.has("followId") ? json.get("followId").getAsString() : "";
        int followType = json.has("followType") ? json.get("followType").getAsInt() : 2;
        if (followType == 2 && user(followId) == null) {
            return refused(404, "用户不存在");
        }
        if (followType == 2 && followId.equals(uid)) {
            return refused(400, "不能关注自己");
        }
        String key = uid + " " + followType + " " + followId;
        if (add) {
            return follows.add(key) ? done("关注成功") : refused(400, "已关注");
        }
        return follows.remove(key) ? done("取消关注成功") : refused(400, "未关注");
    }

    private List<JsonObject> fans(String userId, String caller) {
        List<JsonObject> list = new ArrayList<>();
        for (String f : follows) {
            String[] parts = f.split(" ");
            if ("2".equals(parts[1]) && parts[2].equals(userId)) {
                list.add(userCard(parts[0], caller));
            }
        }
        list.sort(Comparator.comparing((JsonObject u) -> u.get("userId").getAsString()));
        return list;
    }

    private List<JsonObject> followsOf(String userId, String caller) {
        List<JsonObject> list = new ArrayList<>();
        for (String f : follows) {
            String[] parts = f.split(" ");
            if ("2".equals(parts[1]) && parts[0].equals(userId)) {
                list.add(userCard(parts[2], caller));
            }
        }
        list.sort(Comparator.comparing((JsonObject u) -> u.get("userId").getAsString()));
        return list;
    }

    private StubServer.Reply userFollowInfo(String userId, String caller) {
        if (userId == null || user(userId) == null) {
            return refused(404, "用户不存在");
        }
        JsonObject card = userCard(userId, caller);
        card.addProperty("fanCount", fans(userId, caller).size());
        card.addProperty("followCount", followsOf(userId, caller).size());
        return ok(card);
    }

    // ---- place search

    /**
     * The seed places within radius metres of location ("longitude,latitude") whose type holds one
     * of the keywords ("|"-separated), nearest first, by page (page from 1, offset a page).
     */
    private StubServer.Reply placeAround(Map<String, String> query) {
        JsonObject reply = new JsonObject();
        String key = query.get("key");
        String[] location = query.getOrDefault("location", "").split(",");
        // This stub accepts any non-empty key, whereas AMap checks the key against registered ones
        // and answers INVALID_USER_KEY for an unknown one. Neither the error reply nor the success
        // reply here carries the infocode field that AMap's replies have.
        if (key == null || key.isEmpty() || location.length != 2) {
            reply.addProperty("status", "0");
            reply.addProperty("info", key == null || key.isEmpty() ? "INVALID_USER_KEY" : "INVALID_PARAMS");
            return StubServer.json(200, reply);
        }
        double lng = Double.parseDouble(location[0]);
        double lat = Double.parseDouble(location[1]);
        double radius = Double.parseDouble(query.getOrDefault("radius", "3000"));
        String[] keywords = query.getOrDefault("keywords", "").split("\\|");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : places) {
            String[] at = p.get("location").getAsString().split(",");
            long distance = Math.round(distance(lat, lng, Double.parseDouble(at[1]), Double.parseDouble(at[0])));
            boolean matches = false;
            for (String k : keywords) {
                matches |= k.isEmpty() || p.get("type").getAsString().contains(k) || p.get("name").getAsString().contains(k);
            }
            if (distance <= radius && matches) {
                JsonObject poi = p.deepCopy();
                poi.addProperty("distance", String.valueOf(distance));
                found.add(poi);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(p.get("distance").getAsString())));
        int page = Math.max(1, StubServer.intOf(query.get("page"), 1));
        int offset = StubServer.intOf(query.get("offset"), 20);
        int from = Math.min(found.size(), (page - 1) * offset);
        reply.addProperty("status", "1");
        reply.addProperty("info", "OK");
        reply.addProperty("count", String.valueOf(found.size()));
        reply.add("pois", StubServer.toArray(found.subList(from, Math.min(found.size(), from + offset))));
        return StubServer.json(200, reply);
    }

    /** Metres between two points on the earth. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }
}
