/*
 * The user endpoints of the stub server: accounts (seeded from seed-user.json, registered, closed),
 * the verification codes it issues and logs, logins and their tokens, profiles and avatars, real-name
 * identities, feedback, the Qiniu-style upload host, the web host's pages and the captcha's first step.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UserApi implements StubServer.Api {
    private static final Map<StubServer, UserApi> BY_SERVER = new WeakHashMap<>();
    private static final String ROLE = "passport";

    private final StubServer server;
    private final String aesKey, aesIV;
    // uid -> user (phone, password as the upper-case MD5 the app sends, profile fields, closed, thirds)
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    // third-party accounts that logged in without a phone: pending uid -> "platform:id"
    private final Map<String, String> pendingThirds = new HashMap<>();
    // every code issued: {purpose, to, code, time}; the last one of a purpose and address is the valid one
    private final List<JsonObject> codes = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    // upload key -> bytes
    private final Map<String, byte[]> files = new HashMap<>();
    // uid -> globalIds the user read, newest first (seeded from "viewHistory", then from readnew posts)
    private final Map<String, List<String>> history = new HashMap<>();
    // uid -> ids of the messages the user read
    private final Map<String, List<String>> readMessages = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 50100;
    private int challenges;
    // the captcha challenges handed out; a code asked for through the captcha needs one of them
    private final java.util.Set<String> issuedChallenges = new java.util.HashSet<>();

    public UserApi(StubServer server) {
        this.server = server;
        JsonObject seed = server.seed;
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            users.put(user.get("uid").getAsString(), user);
        }
        JsonObject aes = seed.getAsJsonObject("userAes");
        aesKey = joinKey(aes.getAsJsonArray("aesKey"));
        aesIV = joinKey(aes.getAsJsonArray("aesIV"));
        // The app settings hand the key parts, the code type and the login platforms to the app.
        JsonObject settings = seed.getAsJsonObject("settings");
        for (Map.Entry<String, JsonElement> setting : seed.getAsJsonObject("userSettings").entrySet()) {
            settings.add(setting.getKey(), setting.getValue());
        }
        settings.add("aesKey", aes.getAsJsonArray("aesKey"));
        settings.add("aesIV", aes.getAsJsonArray("aesIV"));
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("userFiles").entrySet()) {
            files.put(file.getKey(), Base64.getDecoder().decode(file.getValue().getAsString()));
        }
        for (Map.Entry<String, JsonElement> read : seed.getAsJsonObject("viewHistory").entrySet()) {
            List<String> ids = history.computeIfAbsent(read.getKey(), k -> new ArrayList<>());
            read.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
        }
        synchronized (BY_SERVER) {
            BY_SERVER.put(server, this);
        }
    }

    /** The user endpoints of a running server, for tests that look at its store. */
    public static UserApi of(StubServer server) {
        synchronized (BY_SERVER) {
            return BY_SERVER.get(server);
        }
    }

    /** The last code issued for a purpose (login, register, forgot, bind, close, email) to a phone or address. */
    public synchronized String lastCode(String purpose, String to) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i);
            if (c.get("purpose").getAsString().equals(purpose) && c.get("to").getAsString().equals(to)) {
                return c.get("code").getAsString();
            }
        }
        return null;
    }

    /** How many codes were issued so far. */
    public synchronized int codesIssued() {
        return codes.size();
    }

    /** A copy of the user with this phone, or null. */
    public synchronized JsonObject userByPhone(String phone) {
        JsonObject user = findByPhone(phone);
        return user == null ? null : user.deepCopy();
    }

    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The globalIds in a user's history, newest first. */
    public synchronized List<String> historyOf(String uid) {
        return new ArrayList<>(history.getOrDefault(uid, new ArrayList<>()));
    }

    /** How many captcha challenges were handed out. */
    public synchronized int challenges() {
        return challenges;
    }

    public synchronized boolean hasFile(String key) {
        return files.containsKey(key);
    }

    @Override
    public synchronized StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        boolean post = "POST".equals(method);
        String path = rest.toLowerCase();
        if ("user".equals(service)) {
            JsonObject json = post && body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            switch (path) {
                case "passportuser/loginsmscheckcode/get":
                    return sendSms("login", json, true);
                case "passportuser/smscheckcode/get":
                    return sendSms("register", json, false);
                case "passportuser/smscheckcode/password/forgot":
                    return sendSms("forgot", json, true);
                case "passportuser/bind/smscheckcode":
                    return sendSms("bind", json, null);
                case "passportuser/emailcheckcode/get":
                    return issue("email", string(json, "email"));
                case "passportuser/account/close/smscheckcode/get":
                    return closeCode(headers);
                case "auth/login":
                    return login(json, headers);
                case "passportuser/register":
                    return register(json);
                case "passportuser/password/forgot/submit":
                    return forgot(json);
                case "passportuser/bind/submit":
                    return bind(json, headers);
                case "passportuser/userinfo/get":
                    return userInfo(headers);
                case "passportuser/userinfo/modify":
                    return modify(json, headers);
                case "passportuser/userinfo/jifen":
                    return jifen(headers);
                case "passportuser/address/get":
                    return StubServer.json(200, StubServer.ok(server.seed.getAsJsonArray("addresses")));
                case "passportuser/professiontype/get":
                    return StubServer.json(200, StubServer.ok(server.seed.getAsJsonArray("professions")));
                case "passportuser/idnumber/submit":
                    return submitIdentity(json, headers);
                case "passportuser/idnumber/info":
                    return identity(headers);
                case "passportuser/account/close":
                    return close(json, headers);
                default:
                    return null;
            }
        }
        if ("JwtAuth".equals(service) && post && "appgetwebtoken".equals(path)) {
            String[] caller = server.caller(headers);
            if (caller == null) {
                return StubServer.json(401, StubServer.error(401, "no token"));
            }
            return StubServer.json(200, server.issueTokens(caller[0], caller[1], caller[2]));
        }
        if ("geetest".equals(service) && "api/geetest/gtinit".equals(path)) {
            return gtInit();
        }
        if ("publish".equals(service) && "upload/gettoken".equals(path)) {
            return uploadToken(query, headers);
        }
        if ("publish".equals(service) && "upload".equals(path) && post) {
            return upload(null, body, headers.getFirst("Content-Type"));
        }
        if ("publish".equals(service) && "article/viewhistorylist".equals(path)) {
            return historyList(headers);
        }
        if ("publish".equals(service) && "message/list".equals(path)) {
            return messageList(headers);
        }
        if ("publish".equals(service) && "message/read".equals(path) && post) {
            return readMessage(JsonParser.parseString(body).getAsJsonObject(), headers);
        }
        if ("statistic".equals(service) && "api/articlestatistic/delreadrecord".equals(path) && post) {
            return deleteHistory(JsonParser.parseString(body).getAsJsonObject(), headers);
        }
        // A read by a signed-in user joins the history; the statistics log still takes the post.
        if ("statistic".equals(service) && "api/articlestatistic/readnew".equals(path) && post) {
            readArticle(JsonParser.parseString(body).getAsJsonObject(), headers);
            return null;
        }
        if ("statistic".equals(service) && "api/feedback".equals(path) && post) {
            return feedback(JsonParser.parseString(body).getAsJsonObject(), headers);
        }
        // The Qiniu upload host is this server's root; the stored files are served under upload/files/.
        if ("".equals(service) && post) {
            return upload(null, body, headers.getFirst("Content-Type"));
        }
        if ("javascript".equals(service) && !post) {
            return webPage(rest);
        }
        if ("upload".equals(service) && rest.startsWith("files/")) {
            byte[] bytes = files.get(rest.substring(6));
            return bytes == null ? StubServer.json(404, StubServer.error(404, "no such file"))
                    : new StubServer.Reply(200, rest.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
        return null;
    }

    // ---- codes

    /** mustExist: the phone must (true) or must not (false) belong to an open account; null: either. */
    private StubServer.Reply sendSms(String purpose, JsonObject json, Boolean mustExist) {
        // a request without the captcha sends no challenge; one with it must name a challenge handed out here
        String challenge = json.has("geetestValidate") && json.get("geetestValidate").isJsonObject()
                ? string(json.getAsJsonObject("geetestValidate"), "challenge") : null;
        if (challenge != null && !issuedChallenges.contains(challenge)) {
            return fail("验证失败");
        }
        String phone = string(json, "phone");
        if (phone == null || phone.isEmpty()) {
            return fail("手机号不能为空");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号格式有误");
        }
        JsonObject user = findByPhone(phone);
        if (Boolean.TRUE.equals(mustExist) && user == null) {
            return fail("该手机号未注册");
        }
        if (Boolean.FALSE.equals(mustExist) && user != null) {
            return fail("该手机号已注册");
        }
        return issue(purpose, phone);
    }

    private StubServer.Reply closeCode(Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        return issue("close", user.get("phone").getAsString());
    }

    private StubServer.Reply issue(String purpose, String to) {
        if (to == null || to.isEmpty()) {
            return fail("地址不能为空");
        }
        JsonObject code = new JsonObject();
        code.addProperty("purpose", purpose);
        code.addProperty("to", to);
        code.addProperty("code", String.format("%06d", random.nextInt(1000000)));
        code.addProperty("time", System.currentTimeMillis() / 1000);
        codes.add(code);
        System.out.println("STUB code " + purpose + " " + to + ": " + code.get("code").getAsString());
        JsonObject reply = StubServer.ok(new JsonObject());
        reply.addProperty("message", "验证码已发送");
        return StubServer.json(200, reply);
    }

    /** A code is good once: the last one issued for the purpose and phone, used within ten minutes. */
    private boolean useCode(String purpose, String to, String given) {
        for (int i = codes.size() - 1; i >= 0; i--) {
            JsonObject c = codes.get(i);
            if (c.get("purpose").getAsString().equals(purpose) && c.get("to").getAsString().equals(to)) {
                boolean good = !c.has("used") && c.get("code").getAsString().equals(given)
                        && System.currentTimeMillis() / 1000 - c.get("time").getAsLong() < 600;
                if (good) {
                    c.addProperty("used", true);
                }
                return good;
            }
        }
        return false;
    }

    // ---- login, register, password, binding

    private StubServer.Reply login(JsonObject json, Headers headers) {
        int platform = json.has("platform") ? json.get("platform").getAsInt() : 0;
        String credentials = string(json, "credentials");
        if (credentials == null || credentials.isEmpty()) {
            return fail("请输入账号");
        }
        JsonObject user;
        switch (platform) {
            case 1:
            case 7:
            case 10: {
                String account = decrypt(credentials);
                user = platform == 7 ? findByIdNumber(account) : findByPhone(account);
                if (user == null) {
                    return fail("账号不存在");
                }
                if (!user.get("password").getAsString().equals(string(json, "password"))) {
                    return fail("密码错误");
                }
                break;
            }
            case 11: {
                String phone = decrypt(credentials);
                user = findByPhone(phone);
                if (user == null) {
                    return fail("该手机号未注册");
                }
                if (!useCode("login", phone, string(json, "checkCode"))) {
                    return fail("验证码错误");
                }
                break;
            }
            case 2:
            case 3:
            case 4: {
                String third = platform + ":" + credentials;
                user = findByThird(third);
                if (user == null) {
                    // Not bound yet: the app asks for a phone, naming this pending account.
                    String pending = null;
                    for (Map.Entry<String, String> e : pendingThirds.entrySet()) {
                        if (e.getValue().equals(third)) {
                            pending = e.getKey();
                        }
                    }
                    if (pending == null) {
                        pending = String.valueOf(nextUid++);
                        pendingThirds.put(pending, third);
                    }
                    return StubServer.json(200, StubServer.error(305, pending));
                }
                break;
            }
            default:
                return fail("不支持的登录方式");
        }
        return tokensFor(user, headers);
    }

    private StubServer.Reply tokensFor(JsonObject user, Headers headers) {
        String[] caller = server.caller(headers);
        String appId = caller != null ? caller[1] : "";
        JsonObject reply = server.issueTokens(user.get("uid").getAsString(), appId, ROLE);
        reply.getAsJsonObject("data").addProperty("userId", user.get("uid").getAsString());
        reply.addProperty("message", "登录成功");
        return StubServer.json(200, reply);
    }

    private StubServer.Reply register(JsonObject json) {
        String phone = decrypt(string(json, "phone"));
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail("手机号格式有误");
        }
        if (findByPhone(phone) != null) {
            return fail("该手机号已注册");
        }
        if (!useCode("register", phone, string(json, "checkCode"))) {
            return fail("验证码错误");
        }
        String password = string(json, "password");
        if (password == null || password.isEmpty()) {
            return fail("请设置密码");
        }
        JsonObject user = newUser(phone);
        user.addProperty("password", password);
        JsonObject reply = StubServer.ok(user.get("uid"));
        reply.addProperty("message", "注册成功");
        return StubServer.json(200, reply);
    }

    private StubServer.Reply forgot(JsonObject json) {
        String phone = decrypt(string(json, "phone"));
        JsonObject user = findByPhone(phone);
        if (user == null) {
            return fail("该手机号未注册");
        }
        if (!useCode("forgot", phone, string(json, "checkCode"))) {
            return fail("验证码错误");
        }
        user.addProperty("password", string(json, "password"));
        JsonObject reply = StubServer.ok(new JsonObject());
        reply.addProperty("message", "密码已重置");
        return StubServer.json(200, reply);
    }

    private StubServer.Reply bind(JsonObject json, Headers headers) {
        String phone = decrypt(string(json, "phone"));
        String third = pendingThirds.get(string(json, "userId"));
        if (third == null) {
            return fail("账号不存在");
        }
        if (phone == null || !useCode("bind", phone, string(json, "checkCode"))) {
            return fail("验证码错误");
        }
        JsonObject user = findByPhone(phone);
        if (user == null) {
            user = newUser(phone);
            String password = string(json, "password");
            user.addProperty("password", password == null ? "" : password);
        }
        user.getAsJsonArray("thirds").add(third);
        pendingThirds.remove(string(json, "userId"));
        return tokensFor(user, headers);
    }

    private JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        String uid = String.valueOf(nextUid++);
        user.addProperty("uid", uid);
        user.addProperty("phone", phone);
        user.addProperty("userName", "");
        user.addProperty("userPortrait", "");
        user.add("thirds", new JsonArray());
        users.put(uid, user);
        return user;
    }

    // ---- profile

    private StubServer.Reply userInfo(Headers headers) {
        JsonObject user = loggedIn(headers);
        return user == null ? fail401() : StubServer.json(200, StubServer.ok(profile(user)));
    }

    private StubServer.Reply modify(JsonObject json, Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        if (json.has("userName")) {
            String name = json.get("userName").getAsString().trim();
            if (name.isEmpty() || name.length() > 16) {
                return fail("昵称应为1-16个字");
            }
            user.addProperty("userName", name);
        }
        if (json.has("userPortrait")) {
            user.addProperty("userPortrait", json.get("userPortrait").getAsString());
        }
        if (json.has("GenderId")) {
            int gender = json.get("GenderId").getAsInt();
            user.addProperty("gender", gender == 1 ? "男" : gender == 2 ? "女" : "");
        }
        if (json.has("birthday")) {
            long seconds = json.get("birthday").getAsLong();
            if (seconds * 1000 > System.currentTimeMillis()) {
                return fail("生日不能晚于今天");
            }
            user.addProperty("birthdayTimestamp", seconds * 1000);
        }
        if (json.has("provinceId")) {
            String address = "";
            for (String key : new String[]{"provinceId", "cityId", "districtId"}) {
                long id = json.get(key).getAsLong();
                user.addProperty(key, id);
                address += addressName(server.seed.getAsJsonArray("addresses"), id);
            }
            user.addProperty("address", address);
        }
        JsonObject reply = StubServer.ok(profile(user));
        reply.addProperty("message", "修改成功");
        return StubServer.json(200, reply);
    }

    private StubServer.Reply jifen(Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        JsonObject data = new JsonObject();
        data.addProperty("jifen", user.has("jifen") ? user.get("jifen").getAsInt() : 0);
        return StubServer.json(200, StubServer.ok(data));
    }

    // ---- history and messages

    private void readArticle(JsonObject json, Headers headers) {
        JsonObject user = loggedIn(headers);
        String globalId = string(json, "globalId");
        if (user != null && globalId != null && article(globalId) != null) {
            List<String> ids = history.computeIfAbsent(user.get("uid").getAsString(), k -> new ArrayList<>());
            ids.remove(globalId);
            ids.add(0, globalId);
        }
    }

    private StubServer.Reply historyList(Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        JsonArray list = new JsonArray();
        for (String id : history.getOrDefault(user.get("uid").getAsString(), new ArrayList<>())) {
            JsonObject article = article(id);
            if (article != null) {
                list.add(article);
            }
        }
        return StubServer.json(200, StubServer.ok(list));
    }

    private StubServer.Reply deleteHistory(JsonObject json, Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        JsonArray ids = json.has("globalIds") ? json.getAsJsonArray("globalIds") : new JsonArray();
        if (ids.size() == 0) {
            return fail("请选择要删除的记录");
        }
        List<String> mine = history.getOrDefault(user.get("uid").getAsString(), new ArrayList<>());
        ids.forEach(id -> mine.remove(id.getAsString()));
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("message", "删除成功");
        return StubServer.json(200, reply);
    }

    /** The seed's messages for everyone and for this user, newest first, each with isRead for the user. */
    private StubServer.Reply messageList(Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        String uid = user.get("uid").getAsString();
        List<String> read = readMessages.getOrDefault(uid, new ArrayList<>());
        JsonArray list = new JsonArray();
        for (JsonElement e : server.seed.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (!m.has("uid") || uid.equals(m.get("uid").getAsString())) {
                JsonObject copy = m.deepCopy();
                copy.remove("uid");
                copy.addProperty("isRead", read.contains(m.get("id").getAsString()) ? 1 : 0);
                list.add(copy);
            }
        }
        return StubServer.json(200, StubServer.ok(list));
    }

    private StubServer.Reply readMessage(JsonObject json, Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        String id = string(json, "id");
        if (id == null || id.isEmpty()) {
            return fail("消息不存在");
        }
        List<String> read = readMessages.computeIfAbsent(user.get("uid").getAsString(), k -> new ArrayList<>());
        if (!read.contains(id)) {
            read.add(id);
        }
        JsonObject reply = StubServer.ok(null);
        reply.addProperty("message", "已读");
        return StubServer.json(200, reply);
    }

    private JsonObject article(String globalId) {
        for (JsonElement e : server.seed.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("globalId") && a.get("globalId").getAsString().equals(globalId)) {
                return a;
            }
        }
        return null;
    }

    /** The user as the app reads it: no password, the birthday as a date, the ID number masked, the third-party record. */
    private JsonObject profile(JsonObject user) {
        JsonObject p = user.deepCopy();
        p.remove("password");
        p.remove("thirds");
        p.remove("closed");
        p.remove("idNumber");
        p.remove("realName");
        if (user.has("birthdayTimestamp")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            p.addProperty("birthday", format.format(new Date(user.get("birthdayTimestamp").getAsLong())));
        }
        if (user.has("idNumber")) {
            String id = user.get("idNumber").getAsString();
            p.addProperty("maskedIDNumber", id.substring(0, 3) + "***********" + id.substring(14));
            p.addProperty("isIDNumberValid", true);
        }
        // the record a third party the user authorised holds: its number and unit, the real name and phone
        if (user.has("thirdPartyAuth")) {
            JsonObject auth = user.getAsJsonObject("thirdPartyAuth").deepCopy();
            auth.add("userName", user.get("realName"));
            auth.add("phone", user.get("phone"));
            p.remove("thirdPartyAuth");
            p.add("userThirdPartyAuthInfo", auth);
        }
        return p;
    }

    private static String addressName(JsonArray level, long id) {
        for (JsonElement e : level) {
            JsonObject node = e.getAsJsonObject();
            JsonObject address = node.has("address") ? node.getAsJsonObject("address") : node;
            if (address.get("id").getAsLong() == id) {
                return address.get("name").getAsString();
            }
            if (node.has("subAddressList")) {
                String name = addressName(node.getAsJsonArray("subAddressList"), id);
                if (!name.isEmpty()) {
                    return name;
                }
            }
        }
        return "";
    }

    // ---- identity, closing

    private StubServer.Reply submitIdentity(JsonObject json, Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        String realName = string(json, "realName");
        String idNumber = string(json, "idNumber");
        if (realName == null || realName.isEmpty() || idNumber == null || !idNumber.matches("\\d{17}[0-9Xx]")) {
            return fail("姓名或身份证号有误");
        }
        JsonObject other = findByIdNumber(idNumber);
        if (other != null && other != user) {
            return fail("该身份证号已被认证");
        }
        user.addProperty("realName", realName);
        user.addProperty("idNumber", idNumber.toUpperCase());
        JsonObject reply = StubServer.ok(new JsonObject());
        reply.addProperty("message", "认证成功");
        return StubServer.json(200, reply);
    }

    private StubServer.Reply identity(Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        JsonObject data = new JsonObject();
        if (user.has("idNumber")) {
            String id = user.get("idNumber").getAsString();
            data.addProperty("realName", user.get("realName").getAsString());
            data.addProperty("idNumber", id.substring(0, 3) + "***********" + id.substring(14));
        }
        return StubServer.json(200, StubServer.ok(data));
    }

    private StubServer.Reply close(JsonObject json, Headers headers) {
        JsonObject user = loggedIn(headers);
        if (user == null) {
            return fail401();
        }
        if (!useCode("close", user.get("phone").getAsString(), string(json, "checkCode"))) {
            return fail("验证码错误");
        }
        user.addProperty("closed", true);
        // Its tokens stop working at once.
        server.accessTokens.values().removeIf(owner -> owner[0].equals(user.get("uid").getAsString()));
        JsonObject reply = StubServer.ok(new JsonObject());
        reply.addProperty("message", "账号已注销");
        return StubServer.json(200, reply);
    }

    // ---- feedback, uploads, captcha

    private StubServer.Reply feedback(JsonObject json, Headers headers) {
        String content = string(json, "content");
        if (content == null || content.trim().isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonObject entry = json.deepCopy();
        String[] caller = server.caller(headers);
        entry.addProperty("uid", caller == null ? "" : caller[0]);
        entry.addProperty("time", System.currentTimeMillis() / 1000);
        feedback.add(entry);
        JsonObject reply = StubServer.ok(new JsonObject());
        reply.addProperty("message", "提交成功");
        return StubServer.json(200, reply);
    }

    /** An upload token in Qiniu's form (key:sign:policy) for directory/fileName, and the file's address. */
    private StubServer.Reply uploadToken(Map<String, String> query, Headers headers) {
        if (server.caller(headers) == null) {
            return fail401();
        }
        String fileName = query.getOrDefault("fileName", "");
        String directory = query.getOrDefault("directory", "");
        if (fileName.isEmpty()) {
            return fail("文件名不能为空");
        }
        String key = (directory.isEmpty() ? "" : directory + "/") + fileName;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "stub:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        // A store's "uploadSizeLimit" (bytes) goes into the policy as Qiniu's fsizeLimit.
        if (server.seed.has("uploadSizeLimit")) {
            policy.add("fsizeLimit", server.seed.get("uploadSizeLimit"));
        }
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        // The middle part of this token is the MD5 of the encoded policy, and the upload check
        // recomputes that MD5. Qiniu instead signs the encoded policy with HMAC-SHA1 under the
        // account's secret key and URL-safe Base64-encodes the digest. So a token built the Qiniu
        // way fails the check in upload here, and a token from this code would be refused by
        // Qiniu.
        data.addProperty("token", "stubak:" + StubServer.md5(encoded) + ":" + encoded);
        data.addProperty("saveKey", key);
        data.addProperty("url", "{base}/upload/files/" + key);
        data.addProperty("imageUrl", "{base}/upload/files/" + key);
        return StubServer.json(200, StubServer.ok(data));
    }

    /**
     * A multipart upload: Qiniu's form (token, key, file) or the app's own (file). The body reaches
     * the Api classes a byte a character (ISO-8859-1), so the file is kept byte for byte.
     */
    private StubServer.Reply upload(String unused, String body, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return StubServer.json(400, StubServer.error(400, "not multipart"));
        }
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                fields.put(name.group(1), value);
            }
            if (file.find()) {
                fileName = file.group(1);
            }
        }
        if (!fields.containsKey("file")) {
            return StubServer.json(400, StubServer.error(400, "no file"));
        }
        String key;
        if (fields.containsKey("token")) {
            String[] token = fields.get("token").split(":");
            JsonObject policy;
            try {
                policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return StubServer.json(401, StubServer.error(401, "bad token"));
            }
            if (token.length != 3 || !StubServer.md5(token[2]).equals(token[1])
                    || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return StubServer.json(401, StubServer.error(401, "bad token"));
            }
            if (policy.has("fsizeLimit") && fields.get("file").length() > policy.get("fsizeLimit").getAsLong()) {
                return StubServer.json(413, StubServer.error(413, "file exceeds fsizeLimit"));
            }
            key = policy.get("scope").getAsString().substring(5);
        } else {
            key = "upload/" + System.currentTimeMillis() + "_" + (fileName == null ? "file" : fileName);
        }
        files.put(key, fields.get("file").getBytes(StandardCharsets.ISO_8859_1));
        JsonObject data = new JsonObject();
        data.addProperty("key", key);
        // This hash is the MD5 of the file's bytes. Qiniu's upload reply carries its own
        // etag-style hash of the content instead, so the two values differ for the same file.
        data.addProperty("hash", StubServer.md5(fields.get("file")));
        if (fields.containsKey("token")) {
            return StubServer.json(200, data);
        }
        return StubServer.json(200, StubServer.ok(new com.google.gson.JsonPrimitive("{base}/upload/files/" + key)));
    }

    /** A page of the web host (the "javascript" service): the seed's "webPages" entry of the path, its title and paragraphs. */
    private StubServer.Reply webPage(String path) {
        JsonObject pages = server.seed.getAsJsonObject("webPages");
        if (!pages.has(path)) {
            return new StubServer.Reply(404, "text/html; charset=utf-8", "<html><body>404</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        JsonObject page = pages.getAsJsonObject(path);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + page.get("title").getAsString()
                + "</title></head><body><h1>" + page.get("title").getAsString() + "</h1>");
        page.getAsJsonArray("paragraphs").forEach(p -> html.append("<p>").append(p.getAsString()).append("</p>"));
        return new StubServer.Reply(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The captcha's first step: a fresh challenge; the dialog itself is the SDK's and its service. */
    private StubServer.Reply gtInit() {
        challenges++;
        JsonObject data = new JsonObject();
        data.addProperty("success", 1);
        data.addProperty("gt", StubServer.md5("stub-gt"));
        data.addProperty("challenge", StubServer.md5("challenge" + random.nextLong()));
        issuedChallenges.add(data.get("challenge").getAsString());
        data.addProperty("new_captcha", true);
        data.addProperty("id", String.valueOf(codes.size() + 1));
        return StubServer.json(200, data);
    }

    // ---- helpers

    private JsonObject loggedIn(Headers headers) {
        String[] caller = server.caller(headers);
        if (caller == null || !ROLE.equals(caller[2])) {
            return null;
        }
        JsonObject user = users.get(caller[0]);
        return user == null || user.has("closed") ? null : user;
    }

    private JsonObject findByPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (!user.has("closed") && user.get("phone").getAsString().equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findByIdNumber(String idNumber) {
        for (JsonObject user : users.values()) {
            if (!user.has("closed") && user.has("idNumber") && user.get("idNumber").getAsString().equalsIgnoreCase(idNumber)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findByThird(String third) {
        for (JsonObject user : users.values()) {
            if (!user.has("closed") && user.getAsJsonArray("thirds").contains(new com.google.gson.JsonPrimitive(third))) {
                return user;
            }
        }
        return null;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /** Plain text of the app's AES-CBC Base64 field, or null. */
    private String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(aesIV.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's reading of the key parts: the odd entries, last first. */
    private static String joinKey(JsonArray parts) {
        StringBuilder key = new StringBuilder();
        for (int i = parts.size() - 1; i >= 0; i--) {
            if (i % 2 != 0) {
                key.append(parts.get(i).getAsString());
            }
        }
        return key.toString();
    }

    private static StubServer.Reply fail(String message) {
        return StubServer.json(200, StubServer.error(400, message));
    }

    private static StubServer.Reply fail401() {
        return StubServer.json(200, StubServer.error(401, "请先登录"));
    }
}
