/*
 * A single static socket.io server is started by the first instance in the process, and each of
 * its listeners goes through current, so events reach whichever instance was constructed last.
 * Rooms are looked up by globalId first and by roomId only when that misses. Seed chats and
 * submitted chats share one counter, so their string ids rise in arrival order, and chatHistory
 * pages back through them by that id. A client's type 1011 message adds one to the room's count in
 * viewers, and a disconnect takes one back for each joined room; viewCount adds that count to the
 * seed's viewCount. The socket handlers are synchronized on the instance.
 */
package stubserver;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Live and radio: live rooms with their chat and graphic posts, radio channels with their
 * programme guide, audio albums and their tracks. The rooms' chat is a socket.io server (served
 * netty-socketio) on the port of the "chat" service: a client authenticates with the app's token
 * ("authenticate" -> "authenticated"), its signed room messages ("clientsent") are relayed to the
 * room ("clientreceived"), entering a room counts a viewer (type 2021 goes to the room), and a
 * chat message posted over HTTP goes to the room as type 1.
 */
class LiveaudioApi implements StubServer.Api {

    /** One socket.io server for the process; it talks to the LiveaudioApi of the stub server running. */
    private static SocketIOServer chat;
    private static volatile LiveaudioApi current;

    private final StubServer server;
    private final Map<String, JsonObject> rooms = new HashMap<>();
    private final List<JsonObject> chats = new ArrayList<>();
    private final Map<String, Integer> viewers = new HashMap<>();
    private final Map<SocketIOClient, String> signedIn = new HashMap<>();
    private int chatIds;

    LiveaudioApi(StubServer server) {
        this.server = server;
        for (JsonElement e : server.seed.getAsJsonArray("liveRooms")) {
            rooms.put(e.getAsJsonObject().get("globalId").getAsString(), e.getAsJsonObject());
        }
        for (JsonElement e : server.seed.getAsJsonArray("liveChats")) {
            JsonObject message = e.getAsJsonObject().deepCopy();
            message.addProperty("id", String.valueOf(++chatIds));
            chats.add(message);
        }
        current = this;
        startChat(URI.create(server.seed.getAsJsonObject("services").get("chat").getAsString()).getPort());
    }

    private static synchronized void startChat(int port) {
        if (chat != null) {
            return;
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        // The port is taken again at once by the next test process, past the last one's closed connections.
        config.getSocketConfig().setReuseAddress(true);
        chat = new SocketIOServer(config);
        chat.addEventListener("authenticate", Map.class, (client, data, ack) -> current.authenticate(client, data));
        chat.addEventListener("clientsent", String.class, (client, data, ack) -> current.clientSent(client, data));
        chat.addDisconnectListener(client -> current.leave(client));
        chat.start();
    }

    @Override
    public StubServer.Reply route(String method, String service, String rest, Map<String, String> query, String body, Headers headers) {
        boolean post = "POST".equals(method);
        if ("user".equals(service) && "passportuser/litchilive/info".equalsIgnoreCase(rest)) {
            return roomInfo(query.get("globalId"), query.get("roomId"));
        }
        if ("statistic".equals(service) && "api/ArticleStatistic/QueryChatMessage".equals(rest)) {
            return chatHistory(query.get("globalId"), query.getOrDefault("orderNumber", "0"), StubServer.intOf(query.get("pageSize"), 20));
        }
        if ("statistic".equals(service) && post && "api/ArticleStatistic/SubmitChatMessage".equals(rest)) {
            return submitChat(JsonParser.parseString(body).getAsJsonObject(), server.caller(headers));
        }
        if ("live".equals(service) && "api/InterActive/TextLive".equals(rest)) {
            return graphic(query.get("roomId"), Long.parseLong(query.getOrDefault("orderIndex", "0")), StubServer.intOf(query.get("pageSize"), 20));
        }
        // the radio detail's ChannelInfoAudioNew and the vojs library's (and the car's) ChannelInfoAudio
        if ("live".equals(service) && ("api/Channel/ChannelInfoAudioNew".equals(rest) || "api/Channel/ChannelInfoAudio".equals(rest))) {
            return radioChannel(query.get("channelId"), StubServer.intOf(query.get("days"), 7));
        }
        if ("publish".equals(service) && rest.startsWith("article/audioalbum/")) {
            String[] parts = rest.substring("article/audioalbum/".length()).split("/");
            return parts.length > 1 && "list".equals(parts[1])
                    ? albumTracks(parts[0], Long.parseLong(query.getOrDefault("orderIndex", "0")), StubServer.intOf(query.get("pagesize"), 10))
                    : album(parts[0]);
        }
        if ("publish".equals(service) && rest.startsWith("article/audio/")) {
            return track(rest.substring("article/audio/".length()));
        }
        return null;
    }

    // ---- live rooms

    private JsonObject room(String globalId, String roomId) {
        JsonObject room = rooms.get(globalId);
        if (room == null) {
            for (JsonObject r : rooms.values()) {
                if (r.get("roomId").getAsString().equals(roomId)) {
                    return r;
                }
            }
        }
        return room;
    }

    private StubServer.Reply roomInfo(String globalId, String roomId) {
        JsonObject room = room(globalId, roomId);
        if (room == null) {
            return StubServer.json(404, StubServer.error(404, "no such live room"));
        }
        JsonObject data = room.deepCopy();
        data.addProperty("viewCount", viewCount(room));
        return StubServer.json(200, StubServer.ok(data));
    }

    private int viewCount(JsonObject room) {
        return room.get("viewCount").getAsInt() + viewers.getOrDefault(room.get("globalId").getAsString(), 0);
    }

    /** A page of a room's chat, newest first, before the message id orderNumber ("0": the newest). */
    private StubServer.Reply chatHistory(String globalId, String orderNumber, int pageSize) {
        long before = Long.parseLong(orderNumber);
        List<JsonObject> page = new ArrayList<>();
        for (int i = chats.size() - 1; i >= 0 && page.size() < pageSize; i--) {
            JsonObject message = chats.get(i);
            if (message.get("globalId").getAsString().equals(globalId)
                    && (before == 0 || Long.parseLong(message.get("id").getAsString()) < before)) {
                page.add(message);
            }
        }
        return StubServer.json(200, StubServer.ok(StubServer.toArray(page)));
    }

    /** A signed-in user's chat message: stored in the room's chat and sent to the room. */
    private StubServer.Reply submitChat(JsonObject request, String[] caller) {
        if (caller == null || "guest".equals(caller[2])) {
            return StubServer.json(200, StubServer.error(401, "请先登录"));
        }
        String message = request.has("message") ? request.get("message").getAsString() : "";
        if (message.trim().isEmpty()) {
            return StubServer.json(200, StubServer.error(400, "评论内容不能为空"));
        }
        JsonObject room = room(request.get("globalId").getAsString(), request.has("roomId") ? request.get("roomId").getAsString() : "");
        if (room == null) {
            return StubServer.json(200, StubServer.error(404, "no such live room"));
        }
        String globalId = room.get("globalId").getAsString();
        JsonObject stored = new JsonObject();
        stored.addProperty("id", String.valueOf(++chatIds));
        stored.addProperty("globalId", globalId);
        stored.addProperty("uid", caller[0]);
        stored.addProperty("userName", request.has("userName") ? request.get("userName").getAsString() : "");
        stored.addProperty("userAvatar", request.has("userPortrait") ? request.get("userPortrait").getAsString() : "");
        stored.addProperty("commentContent", message);
        stored.addProperty("createTime", new SimpleDateFormat("HH:mm", Locale.US).format(System.currentTimeMillis()));
        chats.add(stored);
        JsonObject out = new JsonObject();
        out.addProperty("globalId", globalId);
        out.addProperty("roomId", room.get("roomId").getAsString());
        out.addProperty("type", 1);
        out.addProperty("userId", caller[0]);
        out.addProperty("userName", stored.get("userName").getAsString());
        out.addProperty("userPortrait", stored.get("userAvatar").getAsString());
        out.addProperty("time", stored.get("id").getAsString());
        out.addProperty("message", message);
        chat.getRoomOperations(globalId).sendEvent("clientreceived", out.toString());
        return StubServer.json(200, StubServer.ok(stored));
    }

    /** The room's graphic posts, newest first, from orderIndex down (0: the newest). */
    private StubServer.Reply graphic(String roomId, long orderIndex, int pageSize) {
        List<JsonObject> page = new ArrayList<>();
        for (JsonElement e : server.seed.getAsJsonArray("graphicPosts")) {
            JsonObject post = e.getAsJsonObject();
            if (post.get("roomId").getAsString().equals(roomId) && page.size() < pageSize
                    && (orderIndex == 0 || post.get("orderIndex").getAsLong() < orderIndex)) {
                page.add(post);
            }
        }
        page.sort((a, b) -> Long.compare(b.get("orderIndex").getAsLong(), a.get("orderIndex").getAsLong()));
        return StubServer.json(200, StubServer.ok(StubServer.toArray(page)));
    }

    // ---- the chat server

    private synchronized void authenticate(SocketIOClient client, Map<?, ?> data) {
        String[] caller = server.accessTokens.get(String.valueOf(data.get("token")));
        if (caller == null) {
            client.sendEvent("unauthorized", "invalid token");
            return;
        }
        signedIn.put(client, caller[0]);
        client.sendEvent("authenticated");
    }

    /**
     * A signed room message: type 1011 enters the room (the new count goes to the room as type
     * 2021); other types are relayed to the room. Unsigned, badly signed or anonymous ones are
     * dropped.
     */
    private synchronized void clientSent(SocketIOClient client, String data) {
        if (!signedIn.containsKey(client)) {
            return;
        }
        JsonObject message = JsonParser.parseString(data).getAsJsonObject();
        if (!signatureValid(message)) {
            return;
        }
        JsonObject room = room(message.get("globalId").getAsString(), message.get("roomId").getAsString());
        if (room == null) {
            return;
        }
        String globalId = room.get("globalId").getAsString();
        if (message.get("type").getAsInt() == 1011) {
            if (!client.getAllRooms().contains(globalId)) {
                client.joinRoom(globalId);
                viewers.merge(globalId, 1, Integer::sum);
            }
            JsonObject count = new JsonObject();
            count.addProperty("globalId", globalId);
            count.addProperty("type", 2021);
            count.addProperty("message", String.valueOf(viewCount(room)));
            chat.getRoomOperations(globalId).sendEvent("clientreceived", count.toString());
        } else {
            chat.getRoomOperations(globalId).sendEvent("clientreceived", data);
        }
    }

    private synchronized void leave(SocketIOClient client) {
        signedIn.remove(client);
        Set<String> joined = new HashSet<>(client.getAllRooms());
        for (String globalId : joined) {
            viewers.computeIfPresent(globalId, (k, v) -> v > 1 ? v - 1 : null);
        }
    }

    /** sign = md5 of the fields in order, "&tt=" and tt, and one of the apps' secrets. */
    static boolean signatureValid(JsonObject message) {
        if (!message.has("sign") || !message.has("tt")) {
            return false;
        }
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"globalId", "roomId", "type", "userId", "userName", "uuid", "time", "userPortrait", "message"}) {
            JsonElement value = message.get(key);
            signed.append(signed.length() == 0 ? "" : "&").append(key).append('=')
                    .append(value == null || value.isJsonNull() ? "null" : value.getAsString());
        }
        signed.append("&tt=").append(message.get("tt").getAsString());
        for (Map.Entry<String, JsonElement> app : current.server.seed.getAsJsonObject("apps").entrySet()) {
            if (StubServer.md5(signed + app.getValue().getAsString()).equals(message.get("sign").getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ---- radio channels

    /**
     * A channel with its line and its guide for the last days up to today: each day holds the
     * channel's programmes, each ending where the next starts (the last at 23:59:59).
     */
    private StubServer.Reply radioChannel(String channelId, int days) {
        JsonObject channel = null;
        for (JsonElement e : server.seed.getAsJsonArray("radioChannels")) {
            if (e.getAsJsonObject().get("channelId").getAsString().equals(channelId)) {
                channel = e.getAsJsonObject();
            }
        }
        if (channel == null) {
            return StubServer.json(404, StubServer.error(404, "no such channel"));
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"globalId", "channelName", "channelImg", "introduction", "shareUrl", "isAllowComment", "commentCount"}) {
            data.add(key, channel.get(key));
        }
        JsonObject line = new JsonObject();
        line.addProperty("lineName", "标清");
        line.addProperty("url", channel.get("liveUrl").getAsString());
        line.addProperty("replayUrl", channel.get("replayUrl").getAsString());
        JsonArray liveInfo = new JsonArray();
        liveInfo.add(line);
        data.add("liveInfo", liveInfo);
        JsonObject epg = new JsonObject();
        epg.addProperty("channelId", channelId);
        epg.add("channelName", channel.get("channelName"));
        epg.add("allowReplay", channel.get("allowReplay"));
        JsonArray dayList = new JsonArray();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        JsonArray programmes = channel.getAsJsonArray("programmes");
        for (int d = days - 1; d >= 0; d--) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -d);
            String date = dateFormat.format(day.getTime());
            JsonArray list = new JsonArray();
            for (int i = 0; i < programmes.size(); i++) {
                JsonObject p = programmes.get(i).getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("id", channelId + "-" + date + "-" + i);
                item.add("programName", p.get("programName"));
                item.addProperty("startTime", date + " " + p.get("start").getAsString() + ":00");
                item.addProperty("endTime", i + 1 < programmes.size()
                        ? date + " " + programmes.get(i + 1).getAsJsonObject().get("start").getAsString() + ":00"
                        : date + " 23:59:59");
                list.add(item);
            }
            JsonObject dayGuide = new JsonObject();
            dayGuide.addProperty("date", date);
            dayGuide.add("data", list);
            dayList.add(dayGuide);
        }
        epg.add("epg", dayList);
        data.add("epg", epg);
        return StubServer.json(200, StubServer.ok(data));
    }

    // ---- audio albums

    private JsonObject findAlbum(String id) {
        for (JsonElement e : server.seed.getAsJsonArray("audioAlbums")) {
            JsonObject album = e.getAsJsonObject();
            if (album.get("globalId").getAsString().equals(id) || album.get("channelId").getAsString().equals(id)) {
                return album;
            }
        }
        return null;
    }

    private StubServer.Reply album(String id) {
        JsonObject album = findAlbum(id);
        if (album == null) {
            return StubServer.json(404, StubServer.error(404, "no such album"));
        }
        JsonObject data = album.deepCopy();
        data.remove("tracks");
        data.addProperty("articleType", 51);
        return StubServer.json(200, StubServer.ok(data));
    }

    /** The album's tracks in order: the first has the highest orderIndex; a page follows orderIndex. */
    private StubServer.Reply albumTracks(String id, long orderIndex, int pageSize) {
        JsonObject album = findAlbum(id);
        if (album == null) {
            return StubServer.json(404, StubServer.error(404, "no such album"));
        }
        JsonArray tracks = album.getAsJsonArray("tracks");
        List<JsonObject> page = new ArrayList<>();
        for (int i = 0; i < tracks.size() && page.size() < pageSize; i++) {
            JsonObject track = trackOf(album, i);
            if (orderIndex == 0 || track.get("orderIndex").getAsLong() < orderIndex) {
                page.add(track);
            }
        }
        return StubServer.json(200, StubServer.ok(StubServer.toArray(page)));
    }

    private static JsonObject trackOf(JsonObject album, int index) {
        JsonArray tracks = album.getAsJsonArray("tracks");
        JsonObject track = tracks.get(index).getAsJsonObject().deepCopy();
        track.addProperty("orderIndex", tracks.size() - index);
        track.addProperty("articleType", 50);
        track.add("channelName", album.get("title"));
        track.add("imageUrl", album.get("imageUrl"));
        track.add("href", album.get("href"));
        return track;
    }

    private StubServer.Reply track(String globalId) {
        for (JsonElement e : server.seed.getAsJsonArray("audioAlbums")) {
            JsonObject album = e.getAsJsonObject();
            JsonArray tracks = album.getAsJsonArray("tracks");
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getAsJsonObject().get("globalId").getAsString().equals(globalId)) {
                    return StubServer.json(200, StubServer.ok(trackOf(album, i)));
                }
            }
        }
        return StubServer.json(404, StubServer.error(404, "no such audio"));
    }
}
