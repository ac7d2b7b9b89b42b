/*
 * Read-only announcement data with getters only, so it is filled only by deserialisation.
 */
package com.beldador.data.bean;

import java.util.List;

public class AnnouncementBean {
    private String id;
    private String head;
    private String brandName;
    private String title;
    private String welfare;
    /**
     * 2 = started.
     */
    private int status;
    /**
     * Never set here, so null unless the deserialised data supplies a list.
     */
    private List<PictureInfo> picList;

    public String getId() {
        return id;
    }

    public String getHead() {
        return head;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getTitle() {
        return title;
    }

    public String getWelfare() {
        return welfare;
    }

    public int getStatus() {
        return status;
    }

    public List<PictureInfo> getPicList() {
        return picList;
    }
}
