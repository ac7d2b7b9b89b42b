/*
 * Avatar picture whose URL is only read, while key, width and height are only set, because the
 * class offers no other accessors.
 */
package com.beldador.data.bean;

/**
 * Head (avatar) picture.
 */
public class Header {
    private String url;
    /**
     * Qiniu key of an uploaded picture.
     */
    private String key;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
