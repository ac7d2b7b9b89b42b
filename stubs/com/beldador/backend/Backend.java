// Stand-in for the app's own backend server, which can't be had here: a small in-memory server on
// 127.0.0.1 built on okhttp's MockWebServer. It answers the paths of the app's Retrofit interfaces
// in the app's envelope {"STATUS","MESSAGE","DATA"}, computed from what the app sends.
package com.beldador.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class Backend {

    public static final String OK = "1";
    public static final String REFUSED = "0";
    public static final String NOT_LOGGED_IN = "-1";
    /** The seeded blogger (InfoSetupRoutes) who has finished the sign-up and passed the audit. */
    public static final String APPROVED_BLOGGER_PHONE = "13700137000";
    /** The seeded blogger (InfoSetupRoutes) who has finished the sign-up and whose audit was refused. */
    public static final String REFUSED_BLOGGER_PHONE = "13700137001";

    /**
     * The upload token this stand-in takes at its Qiniu upload path, in Qiniu's form
     * "access key:sign:policy"; the app gets it through HttpConfig.UPLOAD_TOKEN_PROPERTY.
     */
    public static final String UPLOAD_TOKEN = "stand-in:c3RhbmQtaW4:" + Base64.getUrlEncoder()
            .encodeToString("{\"scope\":\"beldador\",\"deadline\":4102444800}".getBytes(StandardCharsets.UTF_8));

    /** Answers one path; returns the DATA of a successful answer. */
    public interface Route {
        Object handle(Call call) throws Refusal;
    }

    /** Answers a path and the paths under it with its own response (a websocket upgrade, a file). */
    public interface RawRoute {
        MockResponse handle(RecordedRequest request);
    }

    /** A refusal: the envelope's STATUS and MESSAGE. */
    public static class Refusal extends Exception {
        final String status;

        public Refusal(String status, String message) {
            super(message);
            this.status = status;
        }

        public Refusal(String message) {
            this(REFUSED, message);
        }
    }

    /** One request: its JSON body and the user its access token names (null if none). */
    public class Call {
        public final JsonObject body;
        public final JsonObject user;
        public final RecordedRequest request;

        Call(JsonObject body, JsonObject user, RecordedRequest request) {
            this.body = body;
            this.user = user;
            this.request = request;
        }

        public String text(String field) {
            JsonElement value = body.get(field);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        public JsonObject requireUser() throws Refusal {
            if (user == null) throw new Refusal(NOT_LOGGED_IN, "请先登录");
            return user;
        }
    }

    final Gson gson = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, RawRoute> rawRoutes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Users by phone and by access token; each user is the JSON the app reads as UserInfo. */
    final Map<String, JsonObject> usersByPhone = new HashMap<>();
    final Map<String, JsonObject> usersByToken = new HashMap<>();
    /** Password hashes (as the app sends them) by user id. */
    final Map<String, String> passwords = new HashMap<>();
    /** The last code issued per phone and code type, "phone#type". */
    private final Map<String, String> codes = new HashMap<>();
    private int nextUserId = 1;
    /** The last request that reached the server, and how many did. */
    public volatile RecordedRequest lastRequest;
    public volatile int requests;
    /** The chat state (MessageRoutes), for a test acting as another user. */
    public MessageRoutes messages;

    public Backend() {
        AccountRoutes.register(this);
        WorksRoutes.register(this);
        MessageRoutes.register(this);
        InfoSetupRoutes.register(this);
        InfoAccountRoutes.register(this);
        AnnouncementRoutes.register(this);
    }

    /** Starts on 127.0.0.1 and returns the base URL, ending with "/". */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public void rawRoute(String path, RawRoute route) {
        rawRoutes.put(path, route);
    }

    synchronized MockResponse answer(RecordedRequest request) {
        lastRequest = request;
        requests++;
        String path = request.getRequestUrl().encodedPath().substring(1);
        for (Map.Entry<String, RawRoute> raw : rawRoutes.entrySet()) {
            if (path.equals(raw.getKey()) || path.startsWith(raw.getKey() + "/")) return raw.getValue().handle(request);
        }
        Route route = routes.get(path);
        if (route == null) {
            return new MockResponse().setResponseCode(404);
        }
        String text = request.getBody().readUtf8();
        JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        String token = request.getHeader("accessToken");
        JsonObject envelope = new JsonObject();
        try {
            Object data = route.handle(new Call(body, token == null ? null : usersByToken.get(token), request));
            envelope.addProperty("STATUS", OK);
            envelope.addProperty("MESSAGE", "成功");
            envelope.add("DATA", gson.toJsonTree(data));
        } catch (Refusal refusal) {
            envelope.addProperty("STATUS", refusal.status);
            envelope.addProperty("MESSAGE", refusal.getMessage());
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(envelope.toString());
    }

    /** The user who logs in with this phone (the JSON the app reads as UserInfo), null if none yet. */
    public synchronized JsonObject userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    /** Issues a new code for the phone and type; printed here in place of the SMS. */
    public synchronized String issueCode(String phone, int type) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        codes.put(phone + "#" + type, code);
        System.out.println("[backend] SMS to " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** The code last issued for the phone and type, as the user reads it from the SMS. */
    public synchronized String lastCode(String phone, int type) {
        return codes.get(phone + "#" + type);
    }

    /** Checks a code; a code that matches is used up. */
    void checkCode(String phone, int type, String code) throws Refusal {
        String key = phone + "#" + type;
        if (code == null || !code.equals(codes.get(key))) {
            throw new Refusal("验证码错误");
        }
        codes.remove(key);
    }

    /** Creates a user who logs in with this phone (bound later, with bindPhone) and a new access token. */
    synchronized JsonObject newUser(String phone) {
        JsonObject user = new JsonObject();
        int numId = nextUserId++;
        user.addProperty("id", "u" + numId);
        user.addProperty("numId", numId);
        user.addProperty("name", "用户" + numId);
        user.addProperty("ztcType", 0);
        user.add("socialAccountList", new JsonArray());
        return addUser(phone, user);
    }

    /** Adds a user who logs in with this phone, with a new access token. */
    synchronized JsonObject addUser(String phone, JsonObject user) {
        user.addProperty("accessToken", newToken());
        usersByPhone.put(phone, user);
        usersByToken.put(user.get("accessToken").getAsString(), user);
        return user;
    }

    /** Makes the phone the one the user logs in with (null: none), as the user's bound phone. */
    synchronized void changePhone(JsonObject user, String phone) {
        usersByPhone.values().removeIf(other -> other == user);
        if (phone == null) {
            user.remove("phone");
        } else {
            user.addProperty("phone", phone);
            usersByPhone.put(phone, user);
        }
    }

    /** The password hash the user last set; null if none. */
    public synchronized String password(JsonObject user) {
        return passwords.get(user.get("id").getAsString());
    }

    /** The JSON the stand-in keeps for the user this access token names (null if none), as tests read it. */
    public synchronized JsonObject userByToken(String accessToken) {
        return usersByToken.get(accessToken);
    }

    String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format(Locale.ROOT, "%02x", b));
        return token.toString();
    }
}
