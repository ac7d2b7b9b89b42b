/*
 * Share data that comes in two shapes: the picture arrives either as the plain imgUrl or as a
 * PictureInfo object. Whichever one the JSON lacks stays null. All fields have getters only.
 */
package com.beldador.data.bean;

/**
 * Share info parsed with Gson, from a web page (JS bridge) or from the user info (SP "user_share").
 */
public class Share {
    private String title;
    private String desc;
    private String url;
    private String timelineTitle;
    /**
     * Picture as a plain URL, as a web page sends it.
     */
    private String imgUrl;
    /**
     * Picture as an object, as the user info sends it.
     */
    private PictureInfo picture;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }

    public String getTimelineTitle() {
        return timelineTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public PictureInfo getPicture() {
        return picture;
    }
}
