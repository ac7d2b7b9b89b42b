// Part of the backend stand-in (see Backend): the paths of com.beldador.message.MessageApi, the chat websocket and a Qiniu-style upload host.
package com.beldador.backend;

import com.beldador.http.HttpConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Messages between users, each user's conversations (stuck, deleted, read up to), the open chat
 * websockets (a new message is pushed to the receiver's) and the files uploaded for attachments.
 * A test sends as a second user through {@link #send}, the same logic as the addLetter path.
 */
public final class MessageRoutes {

    static final int LIST_PAGE = 10;
    static final int CHAT_PAGE = 15;
    private static final long SHOW_TIME_GAP_MS = 5 * 60 * 1000;

    private final Backend backend;
    private final List<JsonObject> messages = new ArrayList<>();
    /** Per user id: the other user's id -> that conversation as this user sees it. */
    private final Map<String, Map<String, Session>> sessions = new HashMap<>();
    private final Map<String, List<WebSocket>> sockets = new HashMap<>();
    /** How long the websocket handshake's answer waits, as on a slow network. */
    public volatile long handshakeDelayMs;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private long nextMessageId = 1;

    private static final class Session {
        boolean sort;
        boolean deleted;
        long lastReadId;
        long lastMessageId;
    }

    private MessageRoutes(Backend backend) {
        this.backend = backend;
    }

    static void register(Backend backend) {
        MessageRoutes routes = new MessageRoutes(backend);
        backend.messages = routes;

        backend.route("nothing/v2_6/privateLetter/findLetterList.do", call -> routes.letterList(call.requireUser(), longOrNull(call, "startId")));
        backend.route("nothing/v2_6/privateLetter/getLetterDetail.do", call -> routes.olderMessages(call.requireUser(), call.text("byUserId"), longOrNull(call, "startId")));
        backend.route("nothing/v2_6/privateLetter/getLatestLetterDetail.do", call -> routes.newerMessages(call.requireUser(), call.text("byUserId"), longOrNull(call, "startId")));
        backend.route("nothing/v2_5/privateLetter/setLastRead.do", call -> {
            Long last = longOrNull(call, "lastNumId");
            Session session = routes.session(id(call.requireUser()), call.text("byUserId"));
            if (last != null) session.lastReadId = Math.max(session.lastReadId, last);
            return null;
        });
        backend.route("nothing/v2_6/privateLetter/addLetter.do", call -> routes.add(call.requireUser(), call.body, call.request));
        backend.route("nothing/v2_6/privateLetter/delSession.do", call -> {
            routes.session(id(call.requireUser()), call.text("byUserId")).deleted = true;
            return null;
        });
        backend.route("nothing/v2_6/privateLetter/setSort.do", call -> {
            routes.session(id(call.requireUser()), call.text("byUserId")).sort = call.body.has("sort") && call.body.get("sort").getAsBoolean();
            return null;
        });
        backend.route("nothing/v2_6/privateLetter/getChatFriendList.do", call -> routes.friends(call.requireUser(), call.text("name")));
        backend.route("blogger-app/user/isBrandUser", call -> {
            call.requireUser();
            JsonObject user = routes.user(call.text("userId"));
            if (user == null) throw new Backend.Refusal("用户不存在");
            return user.has("hasRecommendBrand") && user.get("hasRecommendBrand").getAsBoolean();
        });

        // the main page's unread total (com.beldador.main.ApiService)
        backend.route("blogger-app/privateLetter/getTotalUnRead", call -> {
            String userId = id(call.requireUser());
            int total = 0;
            for (Map.Entry<String, Session> entry : routes.sessionsOf(userId)) {
                total += routes.unread(userId, entry.getKey(), entry.getValue());
            }
            return String.valueOf(total);
        });

        backend.rawRoute("websocket/p2p/connect", routes::connect);
        backend.rawRoute("qiniu/upload", routes::upload);
        backend.rawRoute("files", routes::download);
    }

    // ---- the stand-in side, for a test acting as another user ----

    /** A second user who can chat: created as a login would create one, with this name. */
    public JsonObject addUser(String phone, String name) {
        synchronized (backend) {
            JsonObject user = backend.newUser(phone);
            user.addProperty("name", name);
            return user;
        }
    }

    /** Sends as this user, as the addLetter path does; returns the message as the sender sees it. */
    public JsonObject send(JsonObject from, String toUserId, int type, String content, JsonObject attachment) {
        JsonObject body = new JsonObject();
        body.addProperty("byUserId", toUserId);
        body.addProperty("type", type);
        body.addProperty("msgType", type);
        body.addProperty("content", content);
        if (attachment != null) body.add("attachment", attachment);
        synchronized (backend) {
            try {
                return add(from, body, null);
            } catch (Backend.Refusal refusal) {
                throw new IllegalArgumentException(refusal.getMessage());
            }
        }
    }

    /** The conversation of this user with another, oldest first, as this user reads it. */
    public List<JsonObject> history(String userId, String otherId) {
        synchronized (backend) {
            List<JsonObject> seen = new ArrayList<>();
            for (JsonObject message : messages) {
                if (between(message, userId, otherId) || between(message, otherId, userId)) seen.add(view(message, userId));
            }
            return seen;
        }
    }

    /** Stores a file as the upload host does; returns its key. */
    public String store(String contentType, byte[] data) {
        synchronized (backend) {
            return storeFile(null, contentType, data);
        }
    }

    // ---- conversations ----

    private Object letterList(JsonObject user, Long startId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Session> entry : sessionsOf(id(user))) {
            JsonObject last = message(entry.getValue().lastMessageId);
            JsonObject row = view(last, id(user));
            row.addProperty("content", summary(last));
            row.addProperty("sort", entry.getValue().sort);
            row.addProperty("unReadNum", unread(id(user), entry.getKey(), entry.getValue()));
            rows.add(row);
        }
        int from = 0;
        if (startId != null) {
            from = rows.size();
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).get("id").getAsLong() == startId) from = i + 1;
            }
        }
        int to = Math.min(rows.size(), from + LIST_PAGE);
        return page(rows.subList(from, to), to < rows.size());
    }

    private Object friends(JsonObject user, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, Session> entry : sessionsOf(id(user))) {
            JsonObject row = new JsonObject();
            row.add("byUser", byUser(entry.getKey()));
            row.addProperty("sort", entry.getValue().sort);
            if (name.isEmpty() || row.getAsJsonObject("byUser").get("name").getAsString().contains(name)) rows.add(row);
        }
        return page(rows, false);
    }

    /** The user's conversations not deleted, stuck first, then by their last message, newest first. */
    private List<Map.Entry<String, Session>> sessionsOf(String userId) {
        List<Map.Entry<String, Session>> list = new ArrayList<>();
        Map<String, Session> mine = sessions.get(userId);
        if (mine != null) {
            for (Map.Entry<String, Session> entry : mine.entrySet()) {
                if (!entry.getValue().deleted && entry.getValue().lastMessageId > 0) list.add(entry);
            }
        }
        list.sort((a, b) -> a.getValue().sort != b.getValue().sort
                ? (a.getValue().sort ? -1 : 1)
                : Long.compare(b.getValue().lastMessageId, a.getValue().lastMessageId));
        return list;
    }

    private Session session(String userId, String otherId) throws Backend.Refusal {
        if (user(otherId) == null) throw new Backend.Refusal("用户不存在");
        return sessions.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(otherId, k -> new Session());
    }

    private int unread(String userId, String otherId, Session session) {
        int count = 0;
        for (JsonObject message : messages) {
            if (message.get("id").getAsLong() > session.lastReadId && between(message, otherId, userId)) count++;
        }
        return count;
    }

    // ---- messages ----

    private Object olderMessages(JsonObject user, String otherId, Long startId) throws Backend.Refusal {
        session(id(user), otherId);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject message : messages) {
            if ((startId == null || message.get("id").getAsLong() < startId)
                    && (between(message, id(user), otherId) || between(message, otherId, id(user)))) {
                older.add(view(message, id(user)));
            }
        }
        int from = Math.max(0, older.size() - CHAT_PAGE);
        return page(older.subList(from, older.size()), from > 0);
    }

    private Object newerMessages(JsonObject user, String otherId, Long startId) throws Backend.Refusal {
        if (startId == null) return olderMessages(user, otherId, null);
        session(id(user), otherId);
        List<JsonObject> newer = new ArrayList<>();
        for (JsonObject message : messages) {
            if (message.get("id").getAsLong() > startId
                    && (between(message, id(user), otherId) || between(message, otherId, id(user)))) {
                newer.add(view(message, id(user)));
            }
        }
        return page(newer, false);
    }

    /** Stores a message from this user to body.byUserId and pushes it to the receiver's websockets. */
    private JsonObject add(JsonObject from, JsonObject body, RecordedRequest request) throws Backend.Refusal {
        String toId = text(body, "byUserId");
        if (toId.isEmpty() || toId.equals(id(from))) throw new Backend.Refusal("接收人不正确");
        int type = body.has("type") ? body.get("type").getAsInt() : 1;
        String content = text(body, "content");
        JsonObject attachment = body.has("attachment") && body.get("attachment").isJsonObject()
                ? body.getAsJsonObject("attachment").deepCopy() : null;
        if (type == 1 && content.isEmpty()) throw new Backend.Refusal("消息不能为空");
        if (type != 1) {
            if (attachment == null || text(attachment, "key").isEmpty() || !files.containsKey(text(attachment, "key"))) {
                throw new Backend.Refusal("附件未上传");
            }
            attachment.addProperty("url", fileUrl(request, text(attachment, "key")));
        }
        Session mine = session(id(from), toId);
        Session theirs = session(toId, id(from));

        long now = System.currentTimeMillis();
        JsonObject message = new JsonObject();
        long messageId = nextMessageId++;
        message.addProperty("id", messageId);
        message.addProperty("numId", messageId);
        message.addProperty("from", id(from));
        message.addProperty("to", toId);
        message.addProperty("type", type);
        message.addProperty("msgType", type);
        message.addProperty("content", content);
        if (attachment != null) message.add("attachment", attachment);
        message.addProperty("time", now);
        JsonObject previous = mine.lastMessageId > 0 ? message(mine.lastMessageId) : null;
        message.addProperty("show", previous == null || now - previous.get("time").getAsLong() >= SHOW_TIME_GAP_MS);
        messages.add(message);

        mine.lastMessageId = messageId;
        mine.lastReadId = messageId;
        mine.deleted = false;
        theirs.lastMessageId = messageId;
        theirs.deleted = false;

        String frame = view(message, toId).toString();
        for (WebSocket socket : sockets.getOrDefault(toId, new ArrayList<>())) {
            socket.send(frame);
        }
        return view(message, id(from));
    }

    /** A message as the app reads it (ChatDetailBean), seen by this user. */
    private JsonObject view(JsonObject message, String viewerId) {
        JsonObject bean = new JsonObject();
        boolean self = text(message, "from").equals(viewerId);
        String otherId = self ? text(message, "to") : text(message, "from");
        bean.addProperty("id", message.get("id").getAsLong());
        bean.addProperty("numId", message.get("numId").getAsLong());
        bean.addProperty("type", message.get("type").getAsInt());
        bean.addProperty("msgType", message.get("msgType").getAsInt());
        bean.addProperty("content", text(message, "content"));
        if (message.has("attachment")) bean.add("attachment", message.get("attachment").deepCopy());
        bean.addProperty("self", self);
        bean.addProperty("show", message.get("show").getAsBoolean());
        bean.addProperty("showTime", new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(message.get("time").getAsLong())));
        bean.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(message.get("time").getAsLong())));
        bean.add("byUser", byUser(otherId));
        return bean;
    }

    private static String summary(JsonObject message) {
        switch (message.get("type").getAsInt()) {
            case 1:
                return text(message, "content");
            case 2:
                return "[图片]";
            default:
                return "[文件]";
        }
    }

    private JsonObject byUser(String userId) {
        JsonObject user = user(userId);
        JsonObject byUser = new JsonObject();
        byUser.addProperty("id", userId);
        byUser.addProperty("name", user == null ? "" : text(user, "name"));
        if (user != null && user.has("head") && user.get("head").isJsonObject()) {
            byUser.addProperty("headUrl", text(user.getAsJsonObject("head"), "url"));
        }
        return byUser;
    }

    private JsonObject message(long id) {
        for (JsonObject message : messages) {
            if (message.get("id").getAsLong() == id) return message;
        }
        throw new IllegalStateException("no message " + id);
    }

    private static boolean between(JsonObject message, String fromId, String toId) {
        return text(message, "from").equals(fromId) && text(message, "to").equals(toId);
    }

    private static JsonObject page(List<JsonObject> rows, boolean hasNextPage) {
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) list.add(row);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("hasNextPage", hasNextPage);
        return page;
    }

    // ---- the websocket: one per open MessageService, named by its access token ----

    private MockResponse connect(RecordedRequest request) {
        String token = request.getRequestUrl().queryParameter("accessToken");
        JsonObject user = token == null ? null : backend.usersByToken.get(token);
        if (user == null) return new MockResponse().setResponseCode(401);
        String userId = id(user);
        return new MockResponse().setHeadersDelay(handshakeDelayMs, TimeUnit.MILLISECONDS).withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (backend) {
                    sockets.computeIfAbsent(userId, k -> new ArrayList<>()).add(webSocket);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(1000, null);
                forget(webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                forget(webSocket);
            }

            private void forget(WebSocket webSocket) {
                synchronized (backend) {
                    sockets.getOrDefault(userId, new ArrayList<>()).remove(webSocket);
                }
            }
        });
    }

    /** How many websockets this user has open (a test waits for the app's to connect). */
    public int openSockets(String userId) {
        synchronized (backend) {
            return sockets.getOrDefault(userId, new ArrayList<>()).size();
        }
    }

    /** Closes this user's websockets from the server side, as a server going away does. */
    public void dropSockets(String userId) {
        List<WebSocket> open;
        synchronized (backend) {
            open = new ArrayList<>(sockets.getOrDefault(userId, new ArrayList<>()));
            sockets.remove(userId);
        }
        for (WebSocket socket : open) socket.close(1001, "dropped");
    }

    // ---- uploads (Qiniu's form upload: multipart fields token, key, file) and the files served back ----

    private MockResponse upload(RecordedRequest request) {
        Map<String, byte[]> fields = new HashMap<>();
        Map<String, String> types = new HashMap<>();
        readMultipart(request, fields, types);
        JsonObject answer = new JsonObject();
        if (!fields.containsKey("token") || fields.get("token").length == 0 || !fields.containsKey("file")) {
            answer.addProperty("error", "invalid upload");
            return json(400, answer);
        }
        // Only an exact match with Backend.UPLOAD_TOKEN passes here, whereas Qiniu decodes the
        // upload token and checks its signature, bucket scope and deadline.
        if (!Backend.UPLOAD_TOKEN.equals(new String(fields.get("token"), StandardCharsets.UTF_8))) {
            answer.addProperty("error", "invalid token");
            return json(401, answer);
        }
        String key = fields.containsKey("key") ? new String(fields.get("key"), StandardCharsets.UTF_8) : null;
        key = storeFile(key, types.get("file"), fields.get("file"));
        answer.addProperty("hash", hash(fields.get("file")));
        answer.addProperty("key", key);
        return json(200, answer);
    }

    private MockResponse download(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        String key = path.substring(path.lastIndexOf('/') + 1);
        byte[] data = files.get(key);
        if (data == null) return new MockResponse().setResponseCode(404);
        return new MockResponse()
                .setHeader("Content-Type", fileTypes.getOrDefault(key, "application/octet-stream"))
                .setBody(new Buffer().write(data));
    }

    private String storeFile(String key, String contentType, byte[] data) {
        if (key == null || key.isEmpty()) key = hash(data);
        // A file already stored under this key is replaced silently, whereas Qiniu refuses a
        // different file under an existing key unless the token's scope names that key.
        files.put(key, data);
        fileTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
        return key;
    }

    private String fileUrl(RecordedRequest request, String key) {
        String base = request != null
                ? request.getRequestUrl().resolve("/").toString()
                : System.getProperty(HttpConfig.BACKEND_PROPERTY);
        return base + "files/" + key;
    }

    /** Qiniu's etag for a file under 4 MB: URL-safe Base64 of 0x16 and the SHA-1. */
    private static String hash(byte[] data) {
        // Every file gets this single-digest form here, whereas Qiniu's etag for a file over 4 MB
        // is 0x96 followed by the SHA-1 of the joined SHA-1s of its 4 MB blocks, so the hash and
        // default key of a large file differ from Qiniu's.
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            byte[] tagged = new byte[sha1.length + 1];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readMultipart(RecordedRequest request, Map<String, byte[]> fields, Map<String, String> types) {
        String contentType = request.getHeader("Content-Type");
        if (contentType == null || !contentType.contains("boundary=")) return;
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        ByteString body = request.getBody().readByteString();
        ByteString delimiter = ByteString.encodeUtf8("--" + boundary);
        ByteString headerEnd = ByteString.encodeUtf8("\r\n\r\n");
        long start = body.indexOf(delimiter);
        while (start >= 0) {
            int partStart = (int) start + delimiter.size() + 2;
            int next = body.indexOf(delimiter, partStart);
            if (next < 0 || partStart >= body.size()) break;
            ByteString part = body.substring(partStart, next - 2);
            int split = part.indexOf(headerEnd);
            if (split >= 0) {
                String headers = part.substring(0, split).utf8();
                String name = attribute(headers, "name");
                if (name != null) {
                    fields.put(name, part.substring(split + 4).toByteArray());
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) types.put(name, line.substring(13).trim());
                    }
                }
            }
            start = next;
        }
    }

    private static String attribute(String headers, String attribute) {
        String marker = attribute + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) return null;
        int end = headers.indexOf('"', at + marker.length());
        return end < 0 ? null : headers.substring(at + marker.length(), end);
    }

    private static MockResponse json(int code, JsonObject answer) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json")
                .setHeader("X-Reqid", UUID.randomUUID().toString())
                .setBody(answer.toString());
    }

    // ---- small helpers ----

    private JsonObject user(String userId) {
        for (JsonObject user : backend.usersByPhone.values()) {
            if (text(user, "id").equals(userId)) return user;
        }
        return null;
    }

    private static String id(JsonObject user) {
        return text(user, "id");
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Long longOrNull(Backend.Call call, String field) {
        JsonElement value = call.body.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsLong();
    }
}
