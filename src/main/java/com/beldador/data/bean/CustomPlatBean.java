/*
 * A read-only view of a user-defined platform: id, nickname, link and platform name have getters,
 * but no setter or constructor in the class assigns them.
 */
package com.beldador.data.bean;

public class CustomPlatBean {
    private int id;
    private String nickName;
    private String linkUrl;
    private String platformName;

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPlatformName() {
        return platformName;
    }
}
