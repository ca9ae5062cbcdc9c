package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Article detail endpoints: article, link, picture set and topic pages from the seed's articles (with the
 * lists' prefetch of articles and the links' PDF documents), and the comments, likes, reports and
 * favourites the app sends (kept here).
 */
public class DetailApi implements StubServer.Api {

    private final StubServer server;
    /** Every comment and reply in the order they came; a reply has "parentId". */
    final List<JsonObject> comments = new ArrayList<>();
    /** Reports of comments: {commentId, globalId, reportReason, uid}. */
    final List<JsonObject> reports = new ArrayList<>();
    /** uid -> globalIds the user collected. */
    final Map<String, Set<String>> favourites = new LinkedHashMap<>();
    /** "globalId" or "c:commentId" -> uids that liked it. */
    final Map<String, Set<String>> likes = new LinkedHashMap<>();
    private int nextCommentId = 1;
    private static final Map<StubServer, DetailApi> BY_SERVER = new java.util.WeakHashMap<>();

    public DetailApi(StubServer server) {
        this.server = server;
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, this);
        }
    }

    /** The detail endpoints of a running server, for tests that look at its store. */
    public static DetailApi of(StubServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    @Override
    public StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        String[] caller = server.caller(headers);
        boolean post = "POST".equals(method);
        if ("api".equals(service) && "JsSdk/WhiteDomain".equals(rest)) {
            // The web domains whose pages may use the JS SDK, with their level (seed "jsSdkDomains").
            return StubServer.json(200, StubServer.ok(server.seed.has("jsSdkDomains") ? server.seed.get("jsSdkDomains") : new JsonArray()));
        }
        if ("web".equals(service) && !post && rest.endsWith(".html")) {
            return page(rest.substring(0, rest.length() - ".html".length()));
        }
        if ("publish".equals(service) && post && "article/graphtextinfos".equals(rest)) {
            return prefetch(body != null && body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject(), caller);
        }
        if ("doc".equals(service) && !post && rest.endsWith(".pdf")) {
            return document(rest.substring(0, rest.length() - ".pdf".length()));
        }
        if ("publish".equals(service) && !post) {
            if (rest.startsWith("article/graphtext/")) {
                return article(rest.substring("article/graphtext/".length()), caller, true);
            }
            if (rest.startsWith("article/link/")) {
                return article(rest.substring("article/link/".length()), caller, false);
            }
            if (rest.startsWith("article/picset/")) {
                return article(rest.substring("article/picset/".length()), caller, true);
            }
            if ("article/favouritelist".equals(rest)) {
                return favouriteList(caller);
            }
            if (rest.startsWith("article/feature/")) {
                return topic(rest.substring("article/feature/".length()).split("/"), query);
            }
            return null;
        }
        if (!"statistic".equals(service) || !rest.startsWith("api/ArticleStatistic/")) {
            return null;
        }
        String action = rest.substring("api/ArticleStatistic/".length());
        JsonObject in = post && body != null && body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        switch (action) {
            case "QueryComments":
                return commentList(query, caller);
            case "QueryCommentDetail":
                return commentDetail(query.get("commentId"), caller);
            default:
                break;
        }
        if (!post) {
            return null;
        }
        // Writing needs a signed-in user; a guest token is refused as the app's login check expects.
        if (caller == null || "guest".equals(caller[2])) {
            return StubServer.json(200, StubServer.error(401, "请先登录"));
        }
        switch (action) {
            case "Comment":
                return comment(in, caller);
            case "DelComment":
                return deleteComment(str(in, "commentId"), caller);
            case "ReportComment":
                return report(in, caller);
            case "Like":
                return like(in, caller);
            case "Favourite":
                return favourite(str(in, "globalId") != null ? str(in, "globalId") : query.get("globalId"), caller);
            case "CancelFavourite":
                return cancelFavourite(in, caller);
            default:
                return null;
        }
    }

    // ---- articles

    JsonObject findArticle(String globalId) {
        for (JsonElement e : server.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("globalId") && a.get("globalId").getAsString().equals(globalId)) {
                return a;
            }
        }
        return null;
    }

    /** The seed article as a list gives it, without its nav ids and banner flag; null when there is none. */
    private JsonObject listItem(String globalId) {
        JsonObject a = findArticle(globalId);
        if (a == null) {
            return null;
        }
        JsonObject item = a.deepCopy();
        item.remove("navIds");
        item.remove("banner");
        return item;
    }

    private StubServer.Reply article(String globalId, String[] caller, boolean withCounts) {
        JsonObject data = detail(globalId, caller, withCounts);
        return data == null ? StubServer.json(200, StubServer.error(400, "文章不存在或已下线")) : StubServer.json(200, StubServer.ok(data));
    }

    /** The article's detail answer: the seed's article with its "articleDetails", or null when there is none. */
    private JsonObject detail(String globalId, String[] caller, boolean withCounts) {
        JsonObject article = findArticle(globalId);
        if (article == null) {
            return null;
        }
        JsonObject data = article.deepCopy();
        data.remove("navIds");
        JsonObject details = server.seed.has("articleDetails") ? server.seed.getAsJsonObject("articleDetails") : new JsonObject();
        if (details.has(globalId)) {
            for (Map.Entry<String, JsonElement> e : details.getAsJsonObject(globalId).entrySet()) {
                data.add(e.getKey(), e.getValue());
            }
        }
        if (!data.has("href") || data.get("href").getAsString().isEmpty()) {
            data.addProperty("href", "{base}/web/" + globalId + ".html");
        }
        if (withCounts) {
            String uid = caller == null ? null : caller[0];
            data.addProperty("isFavourite", uid != null && favourites.getOrDefault(uid, new HashSet<>()).contains(globalId) ? 1 : 0);
            Set<String> likers = likes.getOrDefault(globalId, new HashSet<>());
            data.addProperty("likeCount", likers.size());
            data.addProperty("isLiked", uid != null && likers.contains(uid) ? 1 : 0);
            data.addProperty("commentCount", topComments(globalId).size());
            if (!data.has("allowComment")) {
                data.addProperty("allowComment", 1);
            }
            if (!data.has("allowLike")) {
                data.addProperty("allowLike", 1);
            }
        }
        // 相关推荐: the seed names the recommended articles by id.
        if (data.has("recommendArticles")) {
            JsonArray recommended = new JsonArray();
            for (JsonElement id : data.getAsJsonArray("recommendArticles")) {
                JsonObject item = listItem(id.getAsString());
                if (item != null) {
                    recommended.add(item);
                }
            }
            data.add("recommendArticles", recommended);
        }
        return data;
    }

    /** The fields of each asked article ("articleIds") that the list keeps for its pages; unknown ids are left out. */
    private StubServer.Reply prefetch(JsonObject in, String[] caller) {
        String[] fields = {"globalId", "title", "articleFrom", "summary", "htmlContent", "href", "shareThumbnail", "publishTime",
                "articleType", "allowLike", "allowComment", "viewCount", "commentCount", "likeCount", "articleCover", "publisher"};
        JsonArray list = new JsonArray();
        for (JsonElement id : in.has("articleIds") ? in.getAsJsonArray("articleIds") : new JsonArray()) {
            JsonObject data = detail(id.getAsString(), caller, true);
            if (data != null) {
                JsonObject item = new JsonObject();
                for (String field : fields) {
                    if (data.has(field)) {
                        item.add(field, data.get(field));
                    }
                }
                list.add(item);
            }
        }
        return StubServer.json(200, StubServer.ok(list));
    }

    /** A link's document (doc/{globalId}.pdf, named by the seed article's href): a one-page PDF made here, its id on the page. */
    private StubServer.Reply document(String globalId) {
        JsonObject article = findArticle(globalId);
        if (article == null || str(article, "href") == null || !str(article, "href").endsWith("/doc/" + globalId + ".pdf")) {
            return new StubServer.Reply(404, "text/plain", "no such document".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        String text = "BT /F1 24 Tf 60 760 Td (Document " + globalId + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return new StubServer.Reply(200, "application/pdf", pdf.toString().getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    // ---- topics

    /** The section's articles (seed "articleDetails".<topic>.sections), newest first, those before orderIndex when it is set. */
    private List<JsonObject> sectionArticles(JsonObject section, long before, int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : section.getAsJsonArray("articles")) {
            JsonObject item = listItem(id.getAsString());
            if (item != null && (before <= 0 || item.get("orderIndex").getAsLong() < before)) {
                list.add(item);
            }
        }
        list.sort(java.util.Comparator.comparingLong((JsonObject a) -> a.get("orderIndex").getAsLong()).reversed());
        return list.size() > limit ? list.subList(0, limit) : list;
    }

    /** A topic ({id}) with its header and sections, or a section's list ({id}/list/{channelId}) paged by orderIndex. */
    private StubServer.Reply topic(String[] path, Map<String, String> query) {
        JsonObject article = findArticle(path[0]);
        JsonObject details = server.seed.has("articleDetails") ? server.seed.getAsJsonObject("articleDetails").getAsJsonObject(path[0]) : null;
        if (article == null || details == null || !details.has("sections")) {
            return StubServer.json(200, StubServer.error(400, "专题不存在或已下线"));
        }
        if (path.length == 3 && "list".equals(path[1])) {
            for (JsonElement e : details.getAsJsonArray("sections")) {
                if (path[2].equals(str(e.getAsJsonObject(), "channelId"))) {
                    long before = Long.parseLong(query.getOrDefault("orderIndex", "0"));
                    int size = StubServer.intOf(query.getOrDefault("pagesize", query.get("pageSize")), 20);
                    return StubServer.json(200, StubServer.ok(StubServer.toArray(sectionArticles(e.getAsJsonObject(), before, size))));
                }
            }
            return StubServer.json(200, StubServer.error(404, "栏目不存在"));
        }
        JsonObject data = article.deepCopy();
        data.remove("navIds");
        data.addProperty("summary", str(details, "summary"));
        if (article.getAsJsonArray("thumbnailsJson").size() > 0) {
            data.add("articleCover", article.getAsJsonArray("thumbnailsJson").get(0));
        }
        data.addProperty("href", "{base}/web/" + path[0] + ".html");
        JsonArray channels = new JsonArray();
        for (JsonElement e : details.getAsJsonArray("sections")) {
            JsonObject section = e.getAsJsonObject();
            JsonObject channel = new JsonObject();
            channel.add("channelId", section.get("channelId"));
            channel.add("channelName", section.get("title"));
            if (section.has("showCount")) {
                channel.add("showCount", section.get("showCount"));
            }
            channel.add("featureChannelArticleData", StubServer.toArray(sectionArticles(section, 0, Integer.MAX_VALUE)));
            channels.add(channel);
        }
        JsonObject channelArticleData = new JsonObject();
        channelArticleData.add("childrenChannels", channels);
        data.add("channelArticleData", channelArticleData);
        return StubServer.json(200, StubServer.ok(data));
    }

    /** The article as a web page: its title, source, time and body. */
    private StubServer.Reply page(String globalId) {
        JsonObject article = findArticle(globalId);
        if (article == null) {
            return new StubServer.Reply(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JsonObject details = server.seed.has("articleDetails") && server.seed.getAsJsonObject("articleDetails").has(globalId)
                ? server.seed.getAsJsonObject("articleDetails").getAsJsonObject(globalId) : new JsonObject();
        String time = article.has("publishTime") ? new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(article.get("publishTime").getAsLong())) : "";
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(str(article, "title")) + "</title></head><body>"
                + "<h1>" + escape(str(article, "title")) + "</h1>"
                + "<p class=\"origin\">" + escape(str(details, "articleFrom")) + " " + time + "</p>"
                + (details.has("htmlContent") ? details.get("htmlContent").getAsString() : "<p>" + escape(str(article, "summary")) + "</p>")
                + "</body></html>";
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- comments

    private List<JsonObject> topComments(String globalId) {
        List<JsonObject> list = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            JsonObject c = comments.get(i);
            if (!c.has("parentId") && globalId != null && globalId.equals(str(c, "globalId"))) {
                list.add(c);
            }
        }
        return list;
    }

    private JsonObject findComment(String id) {
        for (JsonObject c : comments) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The comment as the app reads it: replies newest last, likes counted for the caller. */
    private JsonObject view(JsonObject c, String[] caller) {
        JsonObject out = c.deepCopy();
        Set<String> likers = likes.getOrDefault("c:" + str(c, "id"), new HashSet<>());
        out.addProperty("likeCount", likers.size());
        out.addProperty("isLiked", caller != null && likers.contains(caller[0]));
        JsonArray replies = new JsonArray();
        for (JsonObject r : comments) {
            if (str(c, "id").equals(str(r, "parentId"))) {
                JsonObject reply = new JsonObject();
                reply.add("id", r.get("id"));
                reply.add("userName", r.get("userName"));
                reply.add("commentContent", r.get("commentContent"));
                replies.add(reply);
            }
        }
        out.addProperty("replyCount", replies.size());
        out.add("replyList", replies);
        return out;
    }

    private StubServer.Reply commentList(Map<String, String> query, String[] caller) {
        List<JsonObject> all = topComments(query.get("globalId"));
        int page = Math.max(1, StubServer.intOf(query.get("pageIndex"), 1));
        int size = Math.max(1, StubServer.intOf(query.get("pageSize"), 10));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            data.add(view(all.get(i), caller));
        }
        JsonObject reply = StubServer.ok(data);
        reply.addProperty("totalCount", all.size());
        return StubServer.json(200, reply);
    }

    private StubServer.Reply commentDetail(String commentId, String[] caller) {
        JsonObject c = commentId == null ? null : findComment(commentId);
        if (c == null) {
            return StubServer.json(200, StubServer.error(404, "评论不存在"));
        }
        return StubServer.json(200, StubServer.ok(view(c, caller)));
    }

    private StubServer.Reply comment(JsonObject in, String[] caller) {
        String content = str(in, "commentContent");
        if (content == null || content.trim().isEmpty()) {
            return StubServer.json(200, StubServer.error(400, "评论内容不能为空"));
        }
        String globalId = str(in, "globalId");
        String parentId = str(in, "commentId");
        if (parentId != null && findComment(parentId) == null) {
            return StubServer.json(200, StubServer.error(404, "评论不存在"));
        }
        if (parentId == null && (globalId == null || findArticle(globalId) == null)) {
            return StubServer.json(200, StubServer.error(400, "文章不存在或已下线"));
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCommentId++));
        c.addProperty("globalId", globalId);
        if (parentId != null) {
            c.addProperty("parentId", parentId);
        }
        c.addProperty("uid", caller[0]);
        c.addProperty("userName", str(in, "userName") != null ? str(in, "userName") : "用户" + caller[0]);
        c.addProperty("userAvatar", str(in, "userAvatar") != null ? str(in, "userAvatar") : "");
        c.addProperty("commentContent", content);
        long now = System.currentTimeMillis();
        c.addProperty("createTimeStamp", now / 1000);
        c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now)));
        c.addProperty("status", 1);
        comments.add(c);
        return StubServer.json(200, message(200, "评论成功"));
    }

    private StubServer.Reply deleteComment(String commentId, String[] caller) {
        JsonObject c = commentId == null ? null : findComment(commentId);
        if (c == null) {
            return StubServer.json(200, StubServer.error(404, "评论不存在"));
        }
        if (!caller[0].equals(str(c, "uid"))) {
            return StubServer.json(200, StubServer.error(403, "只能删除自己的评论"));
        }
        comments.removeIf(r -> commentId.equals(str(r, "id")) || commentId.equals(str(r, "parentId")));
        return StubServer.json(200, message(200, "删除成功"));
    }

    private StubServer.Reply report(JsonObject in, String[] caller) {
        String reason = str(in, "reportReason");
        if (reason == null || reason.isEmpty()) {
            return StubServer.json(200, StubServer.error(400, "请选择举报原因"));
        }
        JsonObject r = in.deepCopy();
        r.addProperty("uid", caller[0]);
        reports.add(r);
        return StubServer.json(200, message(200, "举报成功"));
    }

    private StubServer.Reply like(JsonObject in, String[] caller) {
        String commentId = str(in, "commentId");
        String key;
        if (commentId != null && !commentId.isEmpty()) {
            if (findComment(commentId) == null) {
                return StubServer.json(200, StubServer.error(404, "评论不存在"));
            }
            key = "c:" + commentId;
        } else {
            key = str(in, "globalId");
            if (key == null || findArticle(key) == null) {
                return StubServer.json(200, StubServer.error(400, "文章不存在或已下线"));
            }
        }
        if (!likes.computeIfAbsent(key, k -> new HashSet<>()).add(caller[0])) {
            return StubServer.json(200, StubServer.error(400, "已经点过赞了"));
        }
        return StubServer.json(200, message(200, "点赞成功"));
    }

    // ---- favourites

    private StubServer.Reply favourite(String globalId, String[] caller) {
        if (globalId == null || findArticle(globalId) == null) {
            return StubServer.json(200, StubServer.error(400, "文章不存在或已下线"));
        }
        favourites.computeIfAbsent(caller[0], k -> new java.util.LinkedHashSet<>()).add(globalId);
        return StubServer.json(200, message(200, "收藏成功"));
    }

    private StubServer.Reply cancelFavourite(JsonObject in, String[] caller) {
        List<String> ids = new ArrayList<>();
        if (str(in, "globalId") != null) {
            ids.add(str(in, "globalId"));
        }
        if (in.has("globalIds")) {
            for (JsonElement e : in.getAsJsonArray("globalIds")) {
                ids.add(e.getAsString());
            }
        }
        Set<String> mine = favourites.getOrDefault(caller[0], new HashSet<>());
        if (ids.isEmpty() || !mine.containsAll(ids)) {
            return StubServer.json(200, StubServer.error(400, "未收藏"));
        }
        mine.removeAll(ids);
        return StubServer.json(200, message(200, "取消收藏成功"));
    }

    /** The signed-in user's favourites as articles, newest first. */
    private StubServer.Reply favouriteList(String[] caller) {
        if (caller == null || "guest".equals(caller[2])) {
            return StubServer.json(200, StubServer.error(401, "请先登录"));
        }
        JsonArray list = new JsonArray();
        for (String id : favouritesOf(caller[0])) {
            JsonObject article = findArticle(id);
            if (article != null) {
                list.add(article);
            }
        }
        List<JsonElement> newestFirst = new ArrayList<>();
        list.forEach(e -> newestFirst.add(0, e));
        JsonArray reply = new JsonArray();
        newestFirst.forEach(reply::add);
        return StubServer.json(200, StubServer.ok(reply));
    }

    /** The user's favourites, newest last. */
    public List<String> favouritesOf(String uid) {
        synchronized (server) {
            return new ArrayList<>(favourites.getOrDefault(uid, new HashSet<>()));
        }
    }

    /** The users who liked the article. */
    public Set<String> likersOf(String globalId) {
        synchronized (server) {
            return new HashSet<>(likes.getOrDefault(globalId, new HashSet<>()));
        }
    }

    private static JsonObject message(int code, String message) {
        return StubServer.error(code, message);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
