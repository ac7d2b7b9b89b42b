// Part of the backend stand-in (see Backend): the profile set-up paths of com.beldador.info.ApiService
// (labels, stature, brands). Everything is kept in the user's JSON under UserInfo's field names
// (jobList, skillList, personalTagList, figureList, styleList, appearance, finishType), plus the
// user's own labels ("createdLabels", by category) and brands ("brands", with hasRecommendBrand).
package com.beldador.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class InfoSetupRoutes {

    static final int JOB = 13;
    static final int PERSONAL_TAG = 15;
    static final int SKILL = 99;
    /** Seeded catalogue labels have type 1; labels a user creates have type 2 (deletable). */
    static final int TYPE_SEEDED = 1;
    static final int TYPE_CREATED = 2;

    private final JsonArray jobs = seed("j", "模特", "摄影师", "化妆师", "设计师", "学生", "白领");
    private final JsonArray skills = seed("s", "穿搭", "美妆", "摄影", "舞蹈", "唱歌", "健身");
    private final JsonArray personalTags = seed("p", "甜美", "文艺", "运动", "知性");
    private final JsonArray figures = seed("f", "高挑", "娇小", "微胖", "匀称");
    private final JsonArray styles = seed("y", "日系", "韩系", "欧美", "复古");
    private int nextLabelId = 1;
    private int nextBrandId = 1;

    static void register(Backend backend) {
        InfoSetupRoutes routes = new InfoSetupRoutes();
        String base = "blogger-app/info/";
        backend.route(base + "getJobLabels", call -> routes.catalogue(call.requireUser(), JOB));
        backend.route(base + "getSkillLabels", call -> routes.catalogue(call.requireUser(), SKILL));
        backend.route(base + "getCharacterLabels", call -> routes.characterLabels(call.requireUser()));
        backend.route(base + "createLabel", call -> routes.createLabel(call));
        backend.route(base + "deleteLabel", call -> routes.deleteLabel(call));
        backend.route(base + "completeInfo", call -> routes.completeInfo(call));
        backend.route(base + "setCharacterLabels", call -> routes.setCharacterLabels(call));
        backend.route(base + "addStatureInfo", call -> routes.addStature(call));
        backend.route(base + "bindBrand", call -> routes.bindBrand(call));
        backend.route(base + "deleteBrand", call -> routes.deleteBrand(call));
        routes.seedBlogger(backend, 1, "林小禾", Backend.APPROVED_BLOGGER_PHONE, 1);
        routes.seedBlogger(backend, 2, "苏晚", Backend.REFUSED_BLOGGER_PHONE, -1);
    }

    /**
     * A blogger who has finished the sign-up (occupation, skills, a bound platform, personal detail,
     * stature, a brand) and whose audit has passed (ztcType 1) or was refused (-1); logs in with the
     * README's phone.
     */
    private void seedBlogger(Backend backend, int number, String name, String phone, int ztcType) {
        JsonObject user = new JsonObject();
        user.addProperty("id", "b" + number);
        user.addProperty("numId", 10000 + number);
        user.addProperty("name", name);
        user.addProperty("phone", phone);
        user.addProperty("ztcType", ztcType);
        user.addProperty("finishType", 3);
        user.addProperty("gender", 2);
        user.addProperty("weixin", "linxiaohe");
        user.addProperty("birthday", "1998-06-01");
        JsonObject area = new JsonObject();
        area.addProperty("id", "330100");
        area.addProperty("name", "杭州");
        user.add("area", area);
        JsonArray[] catalogues = {jobs, skills, personalTags, figures, styles};
        String[] fields = {"jobList", "skillList", "personalTagList", "figureList", "styleList"};
        for (int i = 0; i < fields.length; i++) {
            JsonArray first = new JsonArray();
            first.add(catalogues[i].get(0));
            user.add(fields[i], marked(first, first));
        }
        JsonObject appearance = new JsonObject();
        int[] sizes = {84, 168, 90, 27, 37, 62, 50};
        String[] names = {"bust", "height", "hipline", "pantsCode", "shoeSize", "waistline", "weight"};
        for (int i = 0; i < names.length; i++) appearance.addProperty(names[i], sizes[i]);
        appearance.addProperty("hairId", "4");
        appearance.addProperty("hair", "长发");
        user.add("appearance", appearance);
        JsonObject account = new JsonObject();
        account.addProperty("id", 5);
        account.addProperty("typeName", "抖音");
        account.addProperty("nickName", name);
        account.addProperty("linkUrl", "https://social.service.example/linxiaohe");
        account.addProperty("fansNum", 12000);
        account.addProperty("fansNumText", "12000");
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        user.add("socialAccountList", accounts);
        JsonObject brand = new JsonObject();
        brand.addProperty("id", nextBrandId++);
        brand.addProperty("name", "青禾");
        brand.addProperty("price", 199);
        array(user, "brands").add(brand);
        user.addProperty("hasRecommendBrand", true);
        backend.addUser(phone, user);
    }

    private static JsonArray seed(String prefix, String... names) {
        JsonArray labels = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject label = new JsonObject();
            label.addProperty("id", prefix + (i + 1));
            label.addProperty("name", names[i]);
            label.addProperty("type", TYPE_SEEDED);
            labels.add(label);
        }
        return labels;
    }

    /** The user's field holding the chosen labels of a category. */
    private static String selectionField(int category) {
        return category == JOB ? "jobList" : category == SKILL ? "skillList" : "personalTagList";
    }

    private JsonArray seeded(int category) {
        return category == JOB ? jobs : category == SKILL ? skills : personalTags;
    }

    private static JsonArray array(JsonObject owner, String field) {
        JsonElement value = owner.get(field);
        if (value == null || !value.isJsonArray()) {
            value = new JsonArray();
            owner.add(field, value);
        }
        return value.getAsJsonArray();
    }

    private static JsonArray created(JsonObject user, int category) {
        JsonElement all = user.get("createdLabels");
        if (all == null) {
            all = new JsonObject();
            user.add("createdLabels", all);
        }
        return array(all.getAsJsonObject(), String.valueOf(category));
    }

    private static JsonObject byId(JsonArray labels, String id) {
        for (JsonElement label : labels) {
            if (label.getAsJsonObject().get("id").getAsString().equals(id)) return label.getAsJsonObject();
        }
        return null;
    }

    /** Copies of the labels, each marked selected when the user's field holds its id. */
    private static JsonArray marked(JsonArray labels, JsonArray chosen) {
        JsonArray answer = new JsonArray();
        for (JsonElement label : labels) {
            JsonObject copy = label.getAsJsonObject().deepCopy();
            copy.addProperty("selected", byId(chosen, copy.get("id").getAsString()) != null);
            answer.add(copy);
        }
        return answer;
    }

    /** The seeded labels of a category followed by the user's own. */
    private JsonArray all(JsonObject user, int category) {
        JsonArray labels = seeded(category).deepCopy();
        labels.addAll(created(user, category));
        return labels;
    }

    private JsonArray catalogue(JsonObject user, int category) {
        return marked(all(user, category), array(user, selectionField(category)));
    }

    private JsonObject characterLabels(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.add("personalTagList", catalogue(user, PERSONAL_TAG));
        answer.add("figureList", marked(figures, array(user, "figureList")));
        answer.add("styleList", marked(styles, array(user, "styleList")));
        return answer;
    }

    private static int category(Backend.Call call) throws Backend.Refusal {
        JsonElement value = call.body.get("category");
        int category = value == null ? 0 : value.getAsInt();
        if (category != JOB && category != SKILL && category != PERSONAL_TAG) {
            throw new Backend.Refusal("标签类型错误");
        }
        return category;
    }

    /** A new label is the user's own (type 2) and counts as chosen. */
    private JsonObject createLabel(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        int category = category(call);
        String name = call.text("name").trim();
        if (name.isEmpty()) throw new Backend.Refusal("标签名称不能为空");
        JsonObject label = new JsonObject();
        label.addProperty("id", "c" + nextLabelId++);
        label.addProperty("name", name);
        label.addProperty("type", TYPE_CREATED);
        created(user, category).add(label);
        JsonObject chosen = label.deepCopy();
        chosen.addProperty("selected", true);
        array(user, selectionField(category)).add(chosen);
        return chosen;
    }

    private Object deleteLabel(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        int category = category(call);
        String id = call.text("id");
        JsonObject label = byId(created(user, category), id);
        if (label == null) throw new Backend.Refusal("只能删除自己创建的标签");
        created(user, category).remove(label);
        JsonArray chosen = array(user, selectionField(category));
        JsonObject selected = byId(chosen, id);
        if (selected != null) chosen.remove(selected);
        return null;
    }

    /** The labels named by the ids in the body's field (none when it is missing), as the user's chosen ones. */
    private static JsonArray choose(Backend.Call call, String field, JsonArray labels) throws Backend.Refusal {
        JsonArray chosen = new JsonArray();
        JsonArray ids = call.body.has(field) ? call.body.getAsJsonArray(field) : new JsonArray();
        for (JsonElement id : ids) {
            JsonObject label = id.isJsonNull() ? null : byId(labels, id.getAsString());
            if (label == null) throw new Backend.Refusal("标签不存在");
            JsonObject copy = label.deepCopy();
            copy.addProperty("selected", true);
            chosen.add(copy);
        }
        return chosen;
    }

    private JsonObject completeInfo(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        JsonArray jobList = call.body.has("jobList") ? choose(call, "jobList", all(user, JOB)) : null;
        JsonArray skillList = call.body.has("skillList") ? choose(call, "skillList", all(user, SKILL)) : null;
        if (jobList != null) user.add("jobList", jobList);
        if (skillList != null) user.add("skillList", skillList);
        // Progress only grows: editing occupation later (finishType 1) keeps a finished sign-up finished.
        JsonElement done = user.get("finishType");
        int finishType = call.body.get("finishType").getAsInt();
        user.addProperty("finishType", Math.max(done == null ? 0 : done.getAsInt(), finishType));
        return user;
    }

    private Object setCharacterLabels(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        JsonArray personal = choose(call, "personalTagList", all(user, PERSONAL_TAG));
        JsonArray figureList = choose(call, "figureList", figures);
        JsonArray styleList = choose(call, "styleList", styles);
        user.add("personalTagList", personal);
        user.add("figureList", figureList);
        user.add("styleList", styleList);
        return null;
    }

    private Object addStature(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        JsonObject appearance = new JsonObject();
        for (String field : new String[]{"bust", "height", "hipline", "pantsCode", "shoeSize", "waistline", "weight"}) {
            JsonElement value = call.body.get(field);
            int number = value == null ? 0 : value.getAsInt();
            if (number < 0) throw new Backend.Refusal("身材数据不正确");
            appearance.addProperty(field, number);
        }
        if (call.body.has("hairId")) {
            appearance.addProperty("hairId", call.text("hairId"));
            appearance.addProperty("hair", call.text("hair"));
        }
        user.add("appearance", appearance);
        return null;
    }

    private JsonObject bindBrand(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        String name = call.text("name").trim();
        if (name.isEmpty()) throw new Backend.Refusal("请填写品牌名称");
        BigDecimal price;
        try {
            price = new BigDecimal(call.text("price"));
        } catch (NumberFormatException e) {
            throw new Backend.Refusal("请输入品牌均价");
        }
        if (price.signum() < 0) throw new Backend.Refusal("请输入品牌均价");
        JsonArray brands = array(user, "brands");
        JsonObject brand;
        if (call.body.has("id") && !call.body.get("id").isJsonNull()) {
            brand = brandById(brands, call.body.get("id").getAsInt());
        } else {
            brand = new JsonObject();
            brand.addProperty("id", nextBrandId++);
            brands.add(brand);
        }
        brand.addProperty("name", name);
        brand.addProperty("price", price);
        user.addProperty("hasRecommendBrand", true);
        return brand;
    }

    private Object deleteBrand(Backend.Call call) throws Backend.Refusal {
        JsonObject user = call.requireUser();
        JsonArray brands = array(user, "brands");
        brands.remove(brandById(brands, call.body.get("id").getAsInt()));
        user.addProperty("hasRecommendBrand", brands.size() > 0);
        return null;
    }

    private static JsonObject brandById(JsonArray brands, int id) throws Backend.Refusal {
        for (JsonElement brand : brands) {
            if (brand.getAsJsonObject().get("id").getAsInt() == id) return brand.getAsJsonObject();
        }
        throw new Backend.Refusal("品牌不存在");
    }
}
