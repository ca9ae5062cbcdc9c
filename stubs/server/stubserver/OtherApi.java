/*
 * The stub server's endpoints for the remaining screens: the public service entries of a node, the
 * government questions (ask, lists, detail, score, departments, ranking) and the cloud page's open
 * API (access token and user login).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class OtherApi implements StubServer.Api {
    // Question status: 1 received, 2 being handled, 3 handled.
    static final int RECEIVED = 1, HANDLING = 2, HANDLED = 3;

    private final StubServer server;
    /** All questions, the seed's first; each keeps its asker's uid and the status they last looked at. */
    final List<JsonObject> questions = new ArrayList<>();
    private long nextQuestion = 80300;
    /** Cloud access token -> expiry (epoch seconds). */
    final Map<String, Long> cloudTokens = new HashMap<>();
    /** Cloud session token -> the user it logged in. */
    final Map<String, JsonObject> cloudSessions = new HashMap<>();

    OtherApi(StubServer server) {
        this.server = server;
        for (JsonElement e : server.seed.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            if (!q.has("toldStatus")) {
                q.addProperty("toldStatus", q.get("status").getAsInt());
            }
            questions.add(q);
        }
    }

    @Override
    public StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        boolean post = "POST".equals(method);
        if ("publish".equals(service) && rest.startsWith("nav/navarticles/")) {
            return publicServices(rest.substring("nav/navarticles/".length()));
        }
        if ("governmentservice".equals(service) && rest.startsWith("question/")) {
            String[] caller = server.caller(headers);
            switch (rest.substring("question/".length())) {
                case "add":
                    return post ? ask(caller, JsonParser.parseString(body).getAsJsonObject()) : null;
                case "list":
                    return list(null, query);
                case "myQuestions":
                    return caller == null ? unauthorized() : list(caller[0], query);
                case "detail":
                    return detail(query.get("id"));
                case "score":
                    return post ? score(caller, JsonParser.parseString(body).getAsJsonObject()) : null;
                case "myChanges":
                    return caller == null ? unauthorized() : changes(caller[0]);
                case "depts":
                    return StubServer.json(200, StubServer.ok(departments(false)));
                case "orders":
                    return StubServer.json(200, StubServer.ok(departments(true)));
                case "deptQuestions":
                    return departmentQuestions(query);
                default:
                    return null;
            }
        }
        if ("openapi".equals(service) && "v1/client/token".equals(rest)) {
            return cloudToken();
        }
        if ("openapi".equals(service) && post && "v1/client/user/login".equals(rest)) {
            return cloudLogin(headers.getFirst("token"), JsonParser.parseString(body).getAsJsonObject());
        }
        return null;
    }

    private static StubServer.Reply unauthorized() {
        return StubServer.json(401, StubServer.error(401, "login required"));
    }

    // ---- public services

    /** The node's own entries (its grid) and its sub-nodes, each with its entries (the articles of that sub-node). */
    private StubServer.Reply publicServices(String nodeId) {
        if (server.node(nodeId) == null) {
            return StubServer.json(200, StubServer.error(404, "no such node: " + nodeId));
        }
        JsonArray childrenNav = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("nodes")) {
            JsonObject node = e.getAsJsonObject();
            if (!node.get("parentId").getAsString().equals(nodeId)) {
                continue;
            }
            List<JsonObject> entries = server.articles(node.get("id").getAsString(), false, 0, Integer.MAX_VALUE);
            entries.sort(Comparator.comparingLong(a -> -a.get("orderIndex").getAsLong()));
            JsonObject navInfo = new JsonObject();
            navInfo.add("nodeName", node.get("nodeName"));
            navInfo.addProperty("nodePic", node.has("nodePic") ? node.get("nodePic").getAsString() : "");
            navInfo.addProperty("showCount", entries.size());
            JsonObject navArticles = new JsonObject();
            navArticles.add("articles", StubServer.toArray(entries));
            JsonObject child = new JsonObject();
            child.add("navInfo", navInfo);
            child.add("navArticles", navArticles);
            childrenNav.add(child);
        }
        JsonObject topBanner = new JsonObject();
        topBanner.addProperty("bannerRatio", 0.4);
        topBanner.add("topBanners", StubServer.toArray(server.articles(nodeId, true, 0, 5)));
        JsonObject data = new JsonObject();
        data.add("topBanner", topBanner);
        data.add("menuList", StubServer.toArray(server.articles(nodeId, false, 0, Integer.MAX_VALUE)));
        data.add("childrenNav", childrenNav);
        return StubServer.json(200, StubServer.ok(data));
    }

    // ---- government questions

    private StubServer.Reply ask(String[] caller, JsonObject request) {
        if (caller == null) {
            return unauthorized();
        }
        String title = request.has("title") ? request.get("title").getAsString().trim() : "";
        String content = request.has("content") ? request.get("content").getAsString().trim() : "";
        if (title.isEmpty() || content.isEmpty()) {
            return StubServer.json(200, StubServer.error(400, "title and content are required"));
        }
        JsonObject q = new JsonObject();
        q.addProperty("id", String.valueOf(++nextQuestion));
        q.addProperty("uid", caller[0]);
        q.addProperty("title", title);
        q.addProperty("content", content);
        q.add("photos", request.has("photos") ? request.get("photos") : new JsonArray());
        q.addProperty("nickName", request.has("nickName") ? request.get("nickName").getAsString() : "");
        q.addProperty("phone", request.has("phone") ? request.get("phone").getAsString() : "");
        q.addProperty("isShow", request.has("isShow") ? request.get("isShow").getAsInt() : 1);
        q.addProperty("category", 0);
        q.addProperty("status", RECEIVED);
        q.addProperty("toldStatus", RECEIVED);
        q.addProperty("score", 0);
        q.addProperty("orderIndex", nextQuestion);
        q.addProperty("publishTime", System.currentTimeMillis());
        questions.add(q);
        return StubServer.json(200, StubServer.ok(new JsonObject()));
    }

    /** A question as a list item: article type 90 (问政), whose detail is the question's. */
    private static JsonObject item(JsonObject q) {
        JsonObject item = new JsonObject();
        item.add("globalId", q.get("id"));
        item.addProperty("articleType", 90);
        item.addProperty("showType", 310);
        item.add("title", q.get("title"));
        item.add("summary", q.get("content"));
        item.add("orderIndex", q.get("orderIndex"));
        item.add("publishTime", q.get("publishTime"));
        item.add("status", q.get("status"));
        item.add("category", q.get("category"));
        item.add("score", q.get("score"));
        item.addProperty("nickName", q.get("isShow").getAsInt() == 1 ? q.get("nickName").getAsString() : "匿名");
        return item;
    }

    /** Newest first, before orderIndex when given; by asker, department (category) and status (type) when given. */
    private List<JsonObject> select(String uid, String category, long before, int status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject q : questions) {
            if ((uid == null || uid.equals(q.get("uid").getAsString()))
                    && (category == null || category.equals(q.get("category").getAsString()))
                    && (status <= 0 || q.get("status").getAsInt() == status)
                    && (before <= 0 || q.get("orderIndex").getAsLong() < before)) {
                list.add(q);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject q) -> q.get("orderIndex").getAsLong()).reversed());
        return list;
    }

    private StubServer.Reply list(String uid, Map<String, String> query) {
        String category = query.get("category");
        List<JsonObject> list = select(uid, category == null || "0".equals(category) ? null : category,
                Long.parseLong(query.getOrDefault("orderIndex", "0")), StubServer.intOf(query.get("type"), 0));
        int pageSize = StubServer.intOf(query.get("pageSize"), 10);
        JsonArray data = new JsonArray();
        for (JsonObject q : list.subList(0, Math.min(pageSize, list.size()))) {
            data.add(item(q));
            if (uid != null) {
                // the asker looked at it in their own list
                q.add("toldStatus", q.get("status"));
            }
        }
        JsonObject reply = StubServer.ok(data);
        return StubServer.json(200, reply);
    }

    private JsonObject find(String id) {
        for (JsonObject q : questions) {
            if (q.get("id").getAsString().equals(id)) {
                return q;
            }
        }
        return null;
    }

    private StubServer.Reply detail(String id) {
        JsonObject q = find(id);
        if (q == null) {
            return StubServer.json(200, StubServer.error(404, "no such question: " + id));
        }
        JsonObject data = item(q);
        data.add("photos", q.get("photos"));
        data.addProperty("department", departmentName(q.get("category").getAsString()));
        if (q.has("reply")) {
            data.add("reply", q.get("reply"));
        }
        return StubServer.json(200, StubServer.ok(data));
    }

    /** Only the asker scores, 1 to 5, and only a handled question. */
    private StubServer.Reply score(String[] caller, JsonObject request) {
        if (caller == null) {
            return unauthorized();
        }
        JsonObject q = find(request.get("id").getAsString());
        int score = request.get("score").getAsInt();
        if (q == null) {
            return StubServer.json(200, StubServer.error(404, "no such question"));
        }
        if (!q.get("uid").getAsString().equals(caller[0])) {
            return StubServer.json(200, StubServer.error(403, "only the asker scores a question"));
        }
        if (q.get("status").getAsInt() != HANDLED) {
            return StubServer.json(200, StubServer.error(400, "the question is not handled yet"));
        }
        if (score < 1 || score > 5) {
            return StubServer.json(200, StubServer.error(400, "score is 1 to 5"));
        }
        q.addProperty("score", score);
        return StubServer.json(200, StubServer.ok(new JsonObject()));
    }

    /** How many of the caller's questions changed status since they last looked at their own list. */
    private StubServer.Reply changes(String uid) {
        int count = 0;
        for (JsonObject q : questions) {
            if (q.get("uid").getAsString().equals(uid) && q.get("status").getAsInt() != q.get("toldStatus").getAsInt()) {
                count++;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", "success");
        reply.addProperty("data", count);
        return StubServer.json(200, reply);
    }

    private String departmentName(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("questionDepartments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** A department's counts by status and its average score (0 while none is scored). */
    private JsonObject departmentCounts(JsonObject department) {
        JsonObject d = department.deepCopy();
        int[] counts = new int[4];
        int scored = 0, total = 0;
        for (JsonObject q : select(null, department.get("id").getAsString(), 0, 0)) {
            counts[q.get("status").getAsInt()]++;
            if (q.get("score").getAsInt() > 0) {
                scored++;
                total += q.get("score").getAsInt();
            }
        }
        d.addProperty("received", counts[RECEIVED] + counts[HANDLING] + counts[HANDLED]);
        d.addProperty("handling", counts[HANDLING]);
        d.addProperty("handled", counts[HANDLED]);
        d.addProperty("score", scored == 0 ? 0 : Math.round((float) total / scored));
        return d;
    }

    /** The departments with their counts; ranked by score, then handled count, when asked. */
    private JsonArray departments(boolean ranked) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("questionDepartments")) {
            list.add(departmentCounts(e.getAsJsonObject()));
        }
        if (ranked) {
            list.sort(Comparator.comparingInt((JsonObject d) -> d.get("score").getAsInt())
                    .thenComparingInt(d -> d.get("handled").getAsInt()).reversed());
        }
        return StubServer.toArray(list);
    }

    private StubServer.Reply departmentQuestions(Map<String, String> query) {
        String id = query.get("id");
        for (JsonElement e : server.seed.getAsJsonArray("questionDepartments")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject data = departmentCounts(e.getAsJsonObject());
                JsonArray list = new JsonArray();
                List<JsonObject> selected = select(null, id, Long.parseLong(query.getOrDefault("orderIndex", "0")), 0);
                for (JsonObject q : selected.subList(0, Math.min(StubServer.intOf(query.get("pageSize"), 10), selected.size()))) {
                    list.add(item(q));
                }
                data.add("questionList", list);
                return StubServer.json(200, StubServer.ok(data));
            }
        }
        return StubServer.json(200, StubServer.error(404, "no such department: " + id));
    }

    // ---- cloud page open API

    private StubServer.Reply cloudToken() {
        int expiresIn = server.seed.getAsJsonObject("cloud").get("expiresIn").getAsInt();
        String token = UUID.randomUUID().toString().replace("-", "");
        cloudTokens.put(token, System.currentTimeMillis() / 1000 + expiresIn);
        JsonObject data = new JsonObject();
        data.addProperty("access_token", token);
        data.addProperty("expires_in", expiresIn);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return StubServer.json(200, reply);
    }

    /** A user logs in with an access token that is known and not expired. */
    private StubServer.Reply cloudLogin(String token, JsonObject user) {
        Long expiry = token == null ? null : cloudTokens.get(token);
        JsonObject reply = new JsonObject();
        if (expiry == null || expiry < System.currentTimeMillis() / 1000) {
            reply.addProperty("code", 401);
            reply.addProperty("msg", "access token unknown or expired");
            return StubServer.json(200, reply);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        cloudSessions.put(session, user);
        JsonObject data = new JsonObject();
        data.addProperty("token", session);
        reply.addProperty("code", 200);
        reply.addProperty("msg", "ok");
        reply.add("data", data);
        return StubServer.json(200, reply);
    }
}
