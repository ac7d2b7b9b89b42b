/*
 * Holds the relative endpoint paths used by AccountApi. None of them starts with a slash, so
 * Retrofit resolves each one against the path of its base URL instead of the host root.
 */
package com.beldador.account;

public class ApiUrls {
    public static final String AUTH_CODE_BY_TYPE_URL = "nothing/v25/getAuthCodeByType.do";
    public static final String AUTH_CODE_URL = "blogger-app/common/getAuthCode";
    public static final String BIND_PHONE_URL = "blogger-app/user/bindPhone";
    public static final String LOGIN_URL = "blogger-app/login";
    public static final String REMOVE_PHONE_URL = "nothing/user/v25/phone/remove.do";
    public static final String UPDATE_PASSWORD_URL = "nothing/user/v25/sms/updPwd.do";
}
