/*
 * Request body for binding a social account: platform name and id, nickname, link, typed fan
 * count, gender split and a list of per-area fan shares. Nickname, link, fan count and the fans
 * list can be read back, while name, socialId and the gender shares are write-only.
 */
package com.beldador.data.request;

import com.beldador.data.base.BaseRequestDTO;

import java.util.List;

/**
 * Binds (or, with only socialId set, unbinds) a social platform account.
 */
public class BindAccountRequestDTO extends BaseRequestDTO {
    /**
     * Platform name, e.g. "微信朋友圈".
     */
    private String name;
    /**
     * A primitive int, so it is 0 until setSocialId is called.
     */
    private int socialId;
    private String nickName;
    private String linkUrl;
    /**
     * Fans count as typed by the user.
     */
    private String fansNum;
    /**
     * Female share in percent.
     */
    private int fansFemale;
    /**
     * Male share in percent.
     */
    private int fansMale;
    /**
     * Stored as given; the getter returns the same list, so adding to it changes this request.
     */
    private List<FansInfo> fans;

    public void setName(String name) {
        this.name = name;
    }

    public void setSocialId(int socialId) {
        this.socialId = socialId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public void setFansFemale(int fansFemale) {
        this.fansFemale = fansFemale;
    }

    public void setFansMale(int fansMale) {
        this.fansMale = fansMale;
    }

    public List<FansInfo> getFans() {
        return fans;
    }

    public void setFans(List<FansInfo> fans) {
        this.fans = fans;
    }

    /**
     * Fan share for one area, sent by area id instead of a full area object.
     */
    public static class FansInfo {
        private String areaId;
        /**
         * Share of fans in this area, in percent.
         */
        private int amount;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
