// Part of the backend stand-in (see Backend): the paths of com.beldador.announcement.AnnouncementApi and the announcements' pictures.
package com.beldador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.HttpUrl;
import okio.Buffer;
import okhttp3.mockwebserver.MockResponse;

/**
 * Keeps the announcements (seeded below, with publishers, who are users too, and pictures), each
 * user's sign-ups (in the order made) and the chat sessions between a user and a publisher.
 */
final class AnnouncementRoutes {

    static final int PAGE_SIZE = 10;
    static final int STATUS_OPEN = 1;
    static final int STATUS_STARTED = 2;
    static final int STATUS_ENDED = 3;
    /** Sign-up answers: done, already signed up, needs a bound social platform. */
    static final int SIGNED_UP = 1;
    static final int ALREADY = 2;
    static final int NEEDS_PLATFORM = 3;
    static final String PICTURE_PATH = "announcement/picture/";

    private final Map<String, JsonObject> announcements = new LinkedHashMap<>();
    private final Map<String, JsonObject> publishers = new HashMap<>();
    /** Announcement ids per user id, oldest sign-up first. */
    private final Map<String, List<String>> signUps = new HashMap<>();
    /** Sessions per user id, by the other side's id. */
    private final Map<String, Map<String, JsonObject>> sessions = new HashMap<>();

    private AnnouncementRoutes() {
    }

    static void register(Backend backend) {
        AnnouncementRoutes routes = new AnnouncementRoutes();
        routes.seed(backend);
        backend.route("nothing/v2_0_4/circular/list.do", call -> routes.page(call, new ArrayList<>(routes.announcements.keySet())));
        backend.route("nothing/v2_0_4/circular/enroll/list.do", call -> routes.page(call, routes.signUpsOf(call.requireUser())));
        backend.route("nothing/v2_5/circular/detail.do", routes::detail);
        backend.route("nothing/v2_0_4/circular/signUp.do", routes::signUp);
        backend.route("nothing/v2_6/privateLetter/getSession.do", routes::session);
    }

    // ---- seed: a plain handful of announcements, more than one page ----

    private void seed(Backend backend) {
        String[][] people = {{"p1", "青禾品牌"}, {"p2", "木野品牌"}, {"p3", "山川品牌"}, {"p4", "青禾客服"}};
        for (String[] person : people) {
            JsonObject publisher = new JsonObject();
            publisher.addProperty("id", person[0]);
            publisher.addProperty("name", person[1]);
            String head = PICTURE_PATH + person[0] + ".png";
            byte[] png = png(48, 48, 0xE8A23D + person[0].charAt(1) * 0x101010);
            backend.rawRoute(head, request -> new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png)));
            publisher.addProperty("headUrl", head);
            publishers.put(person[0], publisher);
            // Each publisher is a user the chat paths know, logging in with a phone of its own.
            String phone = "1360000000" + person[0].charAt(1);
            JsonObject user = new JsonObject();
            user.addProperty("id", person[0]);
            user.addProperty("name", person[1]);
            user.addProperty("phone", phone);
            backend.addUser(phone, user);
        }
        String[] brands = {"青禾", "木野", "山川"};
        String[] plats = {"微博", "抖音", "小红书"};
        int picture = 0;
        for (int i = 1; i <= 13; i++) {
            String brand = brands[(i - 1) % 3];
            JsonObject a = new JsonObject();
            a.addProperty("id", "a" + i);
            a.addProperty("head", brand.substring(0, 1));
            a.addProperty("brandName", brand);
            a.addProperty("title", brand + "新品体验招募 第" + i + "期");
            a.addProperty("welfare", i % 3 == 0 ? "" : "新品试用装一套");
            a.addProperty("status", i == 13 ? STATUS_ENDED : i % 5 == 0 ? STATUS_STARTED : STATUS_OPEN);
            a.addProperty("userId", "p" + ((i - 1) % 3 + 1));
            // The first brand answers letters through its service account.
            a.addProperty("letterUserId", (i - 1) % 3 == 0 ? "p4" : "");
            a.addProperty("content", "试用" + brand + "的新品，发布一篇真实的体验笔记。");
            a.addProperty("statusChangeTime", String.format("2024-03-%02d", i));
            a.addProperty("bloggerGender", i % 2);
            a.addProperty("brandDescription", brand + "专注日常好物。");
            JsonArray pictures = new JsonArray();
            for (int p = 0; p < i % 5; p++) {
                String path = PICTURE_PATH + (++picture) + ".png";
                byte[] png = png(64, 48, 0x3D7EE8 + picture * 0x0F2A11);
                backend.rawRoute(path, request -> new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png)));
                JsonObject info = new JsonObject();
                info.addProperty("url", path);
                info.addProperty("width", 64);
                info.addProperty("height", 48);
                pictures.add(info);
            }
            a.add("picList", pictures);
            JsonArray platform = new JsonArray();
            for (int p = 0; p <= i % 3; p++) {
                JsonObject plat = new JsonObject();
                plat.addProperty("name", plats[p]);
                plat.addProperty("bloggerMin", p == 0 ? 0 : 10000 * p);
                plat.addProperty("bloggerMax", p == 2 ? 0 : 50000 * (p + 1));
                platform.add(plat);
            }
            a.add("platform", platform);
            JsonArray professional = new JsonArray();
            professional.add(label("美妆博主", i % 2 == 0 ? new String[]{"清新", "日常"} : new String[0]));
            professional.add(label("生活博主", new String[0]));
            a.add("professional", professional);
            JsonArray skills = new JsonArray();
            skills.add(label("摄影", null));
            if (i % 2 == 1) skills.add(label("剪辑", null));
            a.add("skills", skills);
            JsonArray advantages = new JsonArray();
            if (i % 4 != 1) {
                advantages.add("回复快");
                advantages.add("物流快");
                advantages.add("合作多");
                advantages.add("口碑好");
            }
            a.add("advantages", advantages);
            announcements.put("a" + i, a);
        }
    }

    private static JsonObject label(String name, String[] children) {
        JsonObject label = new JsonObject();
        label.addProperty("name", name);
        if (children != null) {
            JsonArray list = new JsonArray();
            for (String child : children) list.add(label(child, null));
            label.add("childList", list);
        }
        return label;
    }

    // ---- paths ----

    private Object page(Backend.Call call, List<String> ids) {
        JsonElement start = call.body.get("startRow");
        int startRow = start == null || start.isJsonNull() ? 0 : Math.max(0, start.getAsInt());
        JsonArray list = new JsonArray();
        for (int i = startRow; i < ids.size() && i < startRow + PAGE_SIZE; i++) {
            JsonObject a = announcements.get(ids.get(i));
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "head", "brandName", "title", "welfare", "status"}) {
                row.add(field, a.get(field));
            }
            row.add("picList", pictures(call, a));
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("hasNextPage", startRow + PAGE_SIZE < ids.size());
        answer.addProperty("pageSize", PAGE_SIZE);
        return answer;
    }

    private Object detail(Backend.Call call) throws Backend.Refusal {
        JsonObject a = find(call);
        JsonObject answer = a.deepCopy();
        answer.add("picList", pictures(call, a));
        JsonObject head = new JsonObject();
        head.addProperty("url", absolute(call, publishers.get(a.get("userId").getAsString()).get("headUrl").getAsString()));
        answer.add("head", head);
        answer.addProperty("shareUrl", absolute(call, "announcement/share/" + a.get("id").getAsString()));
        boolean signedUp = call.user != null && signUpsOf(call.user).contains(a.get("id").getAsString());
        answer.addProperty("currentStatus", signedUp ? -1 : 1);
        return answer;
    }

    private Object signUp(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        JsonObject a = find(call);
        if (a.get("status").getAsInt() == STATUS_ENDED) throw new Backend.Refusal("公告已结束");
        JsonObject answer = new JsonObject();
        List<String> mine = signUpsOf(user);
        JsonElement accounts = user.get("socialAccountList");
        if (mine.contains(a.get("id").getAsString())) {
            answer.addProperty("resultCode", ALREADY);
            answer.addProperty("msg", "已报名");
        } else if (accounts == null || !accounts.isJsonArray() || accounts.getAsJsonArray().size() == 0) {
            answer.addProperty("resultCode", NEEDS_PLATFORM);
            answer.addProperty("msg", "报名前请先绑定至少一个社交平台账号");
        } else {
            mine.add(a.get("id").getAsString());
            answer.addProperty("resultCode", SIGNED_UP);
            answer.addProperty("msg", "报名成功");
        }
        return answer;
    }

    private Object session(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        JsonObject other = publishers.get(call.text("byUserId"));
        if (other == null) throw new Backend.Refusal("用户不存在");
        String userId = user.get("id").getAsString();
        return sessions.computeIfAbsent(userId, k -> new HashMap<>()).computeIfAbsent(call.text("byUserId"), k -> {
            JsonObject session = new JsonObject();
            session.addProperty("sessionKey", userId + "#" + k);
            JsonObject byUser = other.deepCopy();
            byUser.addProperty("headUrl", absolute(call, other.get("headUrl").getAsString()));
            session.add("byUser", byUser);
            return session;
        });
    }

    // ---- helpers ----

    private JsonObject find(Backend.Call call) throws Backend.Refusal {
        JsonObject a = announcements.get(call.text("circularId"));
        if (a == null) throw new Backend.Refusal("公告不存在");
        return a;
    }

    private List<String> signUpsOf(JsonObject user) {
        return signUps.computeIfAbsent(user.get("id").getAsString(), k -> new ArrayList<>());
    }

    /** The announcement's pictures with absolute URLs on this server. */
    private static JsonArray pictures(Backend.Call call, JsonObject a) {
        JsonArray pictures = new JsonArray();
        for (JsonElement stored : a.getAsJsonArray("picList")) {
            JsonObject picture = stored.getAsJsonObject().deepCopy();
            picture.addProperty("url", absolute(call, picture.get("url").getAsString()));
            pictures.add(picture);
        }
        return pictures;
    }

    /** A path of this server as the URL the app reached it by. */
    private static String absolute(Backend.Call call, String path) {
        HttpUrl base = call.request.getRequestUrl();
        return base.resolve("/" + path).toString();
    }

    /** A plain one-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream rows = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    rows.write(0);
                    for (int x = 0; x < width; x++) {
                        rows.write(rgb >> 16);
                        rows.write(rgb >> 8);
                        rows.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, width);
            writeInt(header, height);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(png, "IHDR", header.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        writeInt(out, data.length);
        byte[] name = type.getBytes("US-ASCII");
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >>> 24);
        out.write(value >>> 16);
        out.write(value >>> 8);
        out.write(value);
    }
}
