// Part of the backend stand-in (see Backend): the paths of com.beldador.m_works.WorkApi (profiles and works).
package com.beldador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A profile is the user the stand-in holds (the JSON the app reads as UserInfo). Each social
 * account in its "socialAccountList" keeps its works in "worksList".
 */
final class WorksRoutes {

    /** Audit state of a work the user has just added or changed. */
    private static final int IN_AUDIT = 1;

    private WorksRoutes() {
    }

    static void register(Backend backend) {
        backend.route("blogger-app/user/getUserInfo", call -> {
            JsonObject user = call.requireUser();
            array(user, "socialAccountList");
            JsonObject profile = user.deepCopy();
            profile.add("share", share(user, call));
            return profile;
        });

        backend.route("blogger-app/user/getCommonUserInfo", call -> {
            String userId = call.text("userId");
            for (JsonObject user : backend.usersByPhone.values()) {
                if (userId.equals(user.get("id").getAsString())) {
                    JsonObject profile = user.deepCopy();
                    profile.remove("accessToken");
                    profile.remove("phone");
                    return profile;
                }
            }
            throw new Backend.Refusal("用户不存在");
        });

        backend.route("blogger-app/works/save", call -> {
            JsonObject user = call.requireUser();
            int accountId = call.body.has("socialAccountId") ? call.body.get("socialAccountId").getAsInt() : 0;
            JsonObject account = null;
            for (JsonElement element : array(user, "socialAccountList")) {
                if (element.getAsJsonObject().get("id").getAsInt() == accountId) account = element.getAsJsonObject();
            }
            if (account == null) throw new Backend.Refusal("社交账号不存在");
            JsonObject cover = call.body.has("cover") && call.body.get("cover").isJsonObject() ? call.body.getAsJsonObject("cover") : null;
            if (cover == null || (text(cover, "url").isEmpty() && text(cover, "key").isEmpty())) {
                throw new Backend.Refusal("请先上传作品");
            }
            if (call.text("link").isEmpty()) throw new Backend.Refusal("请填写作品链接");

            JsonArray works = array(account, "worksList");
            JsonObject work;
            if (call.body.has("id") && !call.body.get("id").isJsonNull()) {
                work = find(works, call.body.get("id").getAsInt());
                if (work == null) throw new Backend.Refusal("作品不存在");
            } else {
                work = new JsonObject();
                work.addProperty("id", nextWorkId(backend));
                works.add(work);
            }
            work.add("cover", cover);
            work.addProperty("linkUrl", call.text("link"));
            work.addProperty("socialAccountId", accountId);
            work.addProperty("status", IN_AUDIT);
            return work;
        });

        backend.route("blogger-app/works/delete", call -> {
            JsonObject user = call.requireUser();
            int id = call.body.has("id") ? call.body.get("id").getAsInt() : 0;
            for (JsonElement account : array(user, "socialAccountList")) {
                JsonArray works = array(account.getAsJsonObject(), "worksList");
                JsonObject work = find(works, id);
                if (work != null) {
                    works.remove(work);
                    return null;
                }
            }
            throw new Backend.Refusal("作品不存在");
        });
    }

    /** What sharing the profile sends: a page of the user on this server, with the avatar. */
    private static JsonObject share(JsonObject user, Backend.Call call) {
        String name = text(user, "name");
        JsonObject share = new JsonObject();
        share.addProperty("title", name + "的个人主页");
        share.addProperty("desc", "来看看" + name + "的作品");
        share.addProperty("url", call.request.getRequestUrl().resolve("/share/user/" + text(user, "id")).toString());
        if (user.has("head") && user.get("head").isJsonObject()) share.add("picture", user.get("head"));
        return share;
    }

    /** The array under the name, added empty if missing. */
    private static JsonArray array(JsonObject object, String name) {
        if (!object.has(name) || !object.get(name).isJsonArray()) object.add(name, new JsonArray());
        return object.getAsJsonArray(name);
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject find(JsonArray works, int id) {
        for (JsonElement work : works) {
            if (work.getAsJsonObject().get("id").getAsInt() == id) return work.getAsJsonObject();
        }
        return null;
    }

    /** One more than the highest work id any user holds. */
    private static int nextWorkId(Backend backend) {
        int max = 0;
        for (JsonObject user : backend.usersByPhone.values()) {
            for (JsonElement account : array(user, "socialAccountList")) {
                for (JsonElement work : array(account.getAsJsonObject(), "worksList")) {
                    max = Math.max(max, work.getAsJsonObject().get("id").getAsInt());
                }
            }
        }
        return max + 1;
    }
}
