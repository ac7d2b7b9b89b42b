// Part of the backend stand-in (see Backend): the paths of com.beldador.info.ApiService for settings, personal detail and social platforms.
package com.beldador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps, in each user's JSON (the user an access token names): the profile fields, the bound social
 * accounts ("socialAccountList", as UserInfo reads them, with the WeChat figures) and the custom
 * platforms ("selfCommunities"). The platform catalogue and the regions are seeded here.
 */
public final class InfoAccountRoutes {

    /** Platforms the server offers: id, name. */
    private static final String[][] PLATFORMS = {
            {"1", "微博"}, {"2", "微信朋友圈"}, {"3", "微信公众号"}, {"4", "ins"}, {"5", "抖音"}, {"6", "小红书"}};

    /** Provinces and their cities: id, name, then city id, city name pairs. */
    private static final String[][] REGIONS = {
            {"110000", "北京", "110101", "东城区", "110105", "朝阳区"},
            {"440000", "广东", "440100", "广州", "440300", "深圳"},
            {"330000", "浙江", "330100", "杭州", "330200", "宁波"}};

    private static final Map<Backend, List<String>> FEEDBACK = new WeakHashMap<>();

    private InfoAccountRoutes() {
    }

    /** The feedback texts this backend received, oldest first. */
    public static synchronized List<String> feedback(Backend backend) {
        return FEEDBACK.computeIfAbsent(backend, b -> Collections.synchronizedList(new ArrayList<>()));
    }

    static void register(Backend backend) {
        List<String> feedback = feedback(backend);

        backend.route("blogger-app/info/getUserInfo", call -> call.requireUser());

        backend.route("blogger-app/info/updateUserInfo", call -> {
            JsonObject user = call.requireUser();
            if (call.text("name").trim().isEmpty()) throw new Backend.Refusal("昵称不能为空");
            JsonObject area = object(call.body, "area");
            String areaName = regionName(area == null ? "" : text(area, "id"));
            if (areaName == null) throw new Backend.Refusal("地区不存在");
            user.addProperty("name", call.text("name"));
            user.addProperty("gender", call.body.has("gender") ? call.body.get("gender").getAsInt() : 0);
            user.addProperty("weixin", call.text("weixin"));
            user.addProperty("birthday", call.text("birthday"));
            JsonObject storedArea = new JsonObject();
            storedArea.addProperty("id", text(area, "id"));
            storedArea.addProperty("name", areaName);
            user.add("area", storedArea);
            JsonObject head = object(call.body, "head");
            String key = head == null ? "" : text(head, "key");
            if (!key.isEmpty()) {
                JsonObject storedHead = new JsonObject();
                storedHead.addProperty("key", key);
                storedHead.addProperty("url", call.request.getRequestUrl().resolve("/files/" + key).toString());
                storedHead.add("width", head.get("width"));
                storedHead.add("height", head.get("height"));
                user.add("head", storedHead);
            }
            return user;
        });

        backend.route("blogger-app/info/getRegions", call -> {
            JsonArray list = new JsonArray();
            for (String[] region : REGIONS) {
                JsonObject province = new JsonObject();
                province.addProperty("id", region[0]);
                province.addProperty("name", region[1]);
                JsonArray childs = new JsonArray();
                for (int i = 2; i < region.length; i += 2) {
                    JsonObject city = new JsonObject();
                    city.addProperty("id", region[i]);
                    city.addProperty("name", region[i + 1]);
                    childs.add(city);
                }
                province.add("childs", childs);
                list.add(province);
            }
            JsonObject answer = new JsonObject();
            answer.add("list", list);
            return answer;
        });

        backend.route("blogger-app/info/getSocialInfo", call -> {
            JsonObject user = call.requireUser();
            JsonArray socialList = new JsonArray();
            for (String[] platform : PLATFORMS) {
                int id = Integer.parseInt(platform[0]);
                JsonObject info = new JsonObject();
                JsonObject platformInfo = new JsonObject();
                platformInfo.addProperty("id", id);
                platformInfo.addProperty("platformName", platform[1]);
                platformInfo.addProperty("helpUrl", "https://help.service.example/platform/" + id);
                info.add("platformInfo", platformInfo);
                JsonObject account = find(array(user, "socialAccountList"), id);
                info.addProperty("bind", account != null);
                if (account != null) {
                    for (String field : new String[]{"nickName", "linkUrl", "fansNum", "fansMale", "fansFemale", "fans"}) {
                        if (account.has(field)) info.add(field, account.get(field));
                    }
                }
                socialList.add(info);
            }
            JsonObject answer = new JsonObject();
            answer.add("socialList", socialList);
            answer.add("selfCommunities", array(user, "selfCommunities"));
            answer.add("brands", array(user, "brands"));
            return answer;
        });

        backend.route("blogger-app/info/bindAccount", call -> {
            JsonObject user = call.requireUser();
            int socialId = call.body.has("socialId") ? call.body.get("socialId").getAsInt() : 0;
            String platformName = platformName(socialId);
            if (platformName == null) throw new Backend.Refusal("平台不存在");
            JsonArray accounts = array(user, "socialAccountList");
            JsonObject old = find(accounts, socialId);
            boolean bind = !call.text("nickName").isEmpty() || !call.text("linkUrl").isEmpty()
                    || !call.text("fansNum").isEmpty();
            if (!bind) {
                if (old == null) throw new Backend.Refusal("还未绑定该平台");
                accounts.remove(old);
                return null;
            }
            JsonObject account = new JsonObject();
            account.addProperty("id", socialId);
            account.addProperty("typeName", platformName);
            account.addProperty("nickName", call.text("nickName"));
            account.addProperty("linkUrl", call.text("linkUrl"));
            if (!call.text("fansNum").isEmpty()) {
                int fansNum;
                try {
                    fansNum = Integer.parseInt(call.text("fansNum").trim());
                } catch (NumberFormatException e) {
                    throw new Backend.Refusal("粉丝数格式不正确");
                }
                account.addProperty("fansNum", fansNum);
                account.addProperty("fansNumText", String.valueOf(fansNum));
            }
            if (call.body.has("fansMale") || call.body.has("fansFemale")) {
                int male = call.body.has("fansMale") ? call.body.get("fansMale").getAsInt() : 0;
                int female = call.body.has("fansFemale") ? call.body.get("fansFemale").getAsInt() : 0;
                account.addProperty("fansMale", male);
                account.addProperty("fansFemale", female);
                account.addProperty("genderRateText", "男" + male + "% 女" + female + "%");
            }
            if (call.body.has("fans") && call.body.get("fans").isJsonArray()) {
                JsonArray fans = new JsonArray();
                for (JsonElement element : call.body.getAsJsonArray("fans")) {
                    JsonObject sent = element.getAsJsonObject();
                    String areaName = regionName(text(sent, "areaId"));
                    if (areaName == null) throw new Backend.Refusal("地区不存在");
                    JsonObject area = new JsonObject();
                    area.addProperty("id", text(sent, "areaId"));
                    area.addProperty("name", areaName);
                    JsonObject share = new JsonObject();
                    share.addProperty("amount", sent.has("amount") ? sent.get("amount").getAsInt() : 0);
                    share.add("area", area);
                    fans.add(share);
                }
                account.add("fans", fans);
            }
            if (old != null) accounts.remove(old);
            accounts.add(account);
            return null;
        });

        backend.route("blogger-app/info/addCustomPlat", call -> {
            JsonObject user = call.requireUser();
            if (call.text("platformName").isEmpty()) throw new Backend.Refusal("请输入平台名称");
            if (call.text("nickName").isEmpty()) throw new Backend.Refusal("请输入名称");
            if (call.text("linkUrl").isEmpty()) throw new Backend.Refusal("请输入主页链接");
            JsonArray plats = array(user, "selfCommunities");
            int id = call.body.has("id") && !call.body.get("id").isJsonNull() ? call.body.get("id").getAsInt() : 0;
            JsonObject plat;
            if (id > 0) {
                plat = find(plats, id);
                if (plat == null) throw new Backend.Refusal("平台不存在");
            } else {
                int next = 1;
                for (JsonElement element : plats) next = Math.max(next, element.getAsJsonObject().get("id").getAsInt() + 1);
                plat = new JsonObject();
                plat.addProperty("id", next);
                plats.add(plat);
            }
            plat.addProperty("platformName", call.text("platformName"));
            plat.addProperty("nickName", call.text("nickName"));
            plat.addProperty("linkUrl", call.text("linkUrl"));
            return null;
        });

        backend.route("blogger-app/info/deleteCustomPlat", call -> {
            JsonObject user = call.requireUser();
            JsonArray plats = array(user, "selfCommunities");
            JsonObject plat = find(plats, call.body.has("id") ? call.body.get("id").getAsInt() : 0);
            if (plat == null) throw new Backend.Refusal("平台不存在");
            plats.remove(plat);
            return null;
        });

        backend.route("blogger-app/info/outLogin", call -> {
            // The token is dropped: the next login hands out the user's new one.
            JsonObject user = call.requireUser();
            backend.usersByToken.remove(user.get("accessToken").getAsString());
            user.addProperty("accessToken", backend.newToken());
            backend.usersByToken.put(user.get("accessToken").getAsString(), user);
            return null;
        });

        backend.route("blogger-app/info/addSuggest", call -> {
            if (call.text("content").trim().isEmpty()) throw new Backend.Refusal("意见不能为空!");
            feedback.add(call.text("content"));
            return null;
        });
    }

    private static String platformName(int id) {
        for (String[] platform : PLATFORMS) {
            if (Integer.parseInt(platform[0]) == id) return platform[1];
        }
        return null;
    }

    /** The name of a province or city by its id; null if there is none. */
    private static String regionName(String id) {
        for (String[] region : REGIONS) {
            for (int i = 0; i < region.length; i += 2) {
                if (region[i].equals(id)) return region[i + 1];
            }
        }
        return null;
    }

    /** The array under the key, created in the object if it is missing. */
    private static JsonArray array(JsonObject object, String key) {
        if (!object.has(key) || !object.get(key).isJsonArray()) object.add(key, new JsonArray());
        return object.getAsJsonArray(key);
    }

    private static JsonObject object(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject find(JsonArray array, int id) {
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            if (item.has("id") && item.get("id").getAsInt() == id) return item;
        }
        return null;
    }
}
