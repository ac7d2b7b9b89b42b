/*
 * One linked social account with its display data: platform type name and logo, nickname, link,
 * fan figures as ready-made text, and the works posted from it. Only the works list can be
 * replaced from outside, so it can be updated without rebuilding the account; the setter keeps the
 * list reference it is given.
 */
package com.beldador.data.bean;

import java.util.List;

/**
 * A bound social account as listed in the user info.
 */
public class SocialAccountBean {
    private int id;
    private String typeName;
    private String logo;
    private String nickName;
    private String linkUrl;
    private String fansNumText;
    private String fansAgeRange;
    private String genderRateText;
    private List<Works> worksList;

    public int getId() {
        return id;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLogo() {
        return logo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getFansNumText() {
        return fansNumText;
    }

    public String getFansAgeRange() {
        return fansAgeRange;
    }

    public String getGenderRateText() {
        return genderRateText;
    }

    public List<Works> getWorksList() {
        return worksList;
    }

    public void setWorksList(List<Works> worksList) {
        this.worksList = worksList;
    }
}
