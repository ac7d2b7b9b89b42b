/*
 * Validates a phone number string, checking emptiness before format. It returns either SUCCESS or
 * a user-facing error message, and callers compare the result with SUCCESS.
 */
package com.beldador.util;

public class PhoneChecker {

    public static final String SUCCESS = "success";

    public static String checkPhoneNumber(String phone) {
        if (StringUtils.isEmpty(phone)) {
            return "手机号不能为空";
        } else if (!StringUtils.isPhoneNumber(phone)) {
            return  "手机格式不正确";
        }
        return SUCCESS;
    }
}
