// Part of the backend stand-in (see Backend): the paths of com.beldador.account.AccountApi.
package com.beldador.backend;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class AccountRoutes {

    static final int CODE_LOGIN = 1;
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    private AccountRoutes() {
    }

    static void register(Backend backend) {
        Backend.Route authCode = call -> {
            String phone = call.text("phone");
            if (!PHONE.matcher(phone).matches()) throw new Backend.Refusal("手机号格式不正确");
            backend.issueCode(phone, call.body.get("type").getAsInt());
            return null;
        };
        backend.route("blogger-app/common/getAuthCode", authCode);
        backend.route("nothing/v25/getAuthCodeByType.do", authCode);

        backend.route("blogger-app/login", call -> {
            String phone = call.text("phone");
            backend.checkCode(phone, CODE_LOGIN, call.text("authCode"));
            JsonObject user = backend.usersByPhone.get(phone);
            boolean created = user == null;
            if (created) user = backend.newUser(phone);
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", created ? 1 : 0);
            answer.add("user", user);
            return answer;
        });
    }
}
