// Part of the backend stand-in (see Backend): the paths of com.beldador.account.AccountApi.
package com.beldador.backend;

import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class AccountRoutes {

    static final int CODE_LOGIN = 1;
    static final int CODE_BIND = 3;
    static final int CODE_REMOVE_PHONE = 6;
    static final int CODE_RESET_PASSWORD = 7;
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

        backend.route("blogger-app/user/bindPhone", call -> {
            JsonObject user = call.requireUser();
            String phone = call.text("phone");
            backend.checkCode(phone, CODE_BIND, call.text("authMsg"));
            backend.changePhone(user, phone);
            return user;
        });

        backend.route("nothing/user/v25/phone/remove.do", call -> {
            JsonObject user = call.requireUser();
            String phone = call.text("phone");
            if (!user.has("phone") || !phone.equals(user.get("phone").getAsString())) {
                throw new Backend.Refusal("手机号与绑定的不一致");
            }
            backend.checkCode(phone, CODE_REMOVE_PHONE, call.text("authCode"));
            backend.changePhone(user, null);
            return null;
        });

        backend.route("nothing/user/v25/sms/updPwd.do", call -> {
            JsonObject user = call.requireUser();
            String phone = call.text("phoneNum");
            if (!user.has("phone") || !phone.equals(user.get("phone").getAsString())) {
                throw new Backend.Refusal("手机号与绑定的不一致");
            }
            backend.checkCode(phone, CODE_RESET_PASSWORD, call.text("authCode"));
            backend.passwords.put(user.get("id").getAsString(), call.text("password"));
            return null;
        });
    }
}
