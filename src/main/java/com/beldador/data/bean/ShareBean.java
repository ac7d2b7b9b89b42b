/*
 * Carries the title, description, link URL, picture URL and timeline title for sharing a web page,
 * all settable and readable. writeToParcel and the Parcel constructor move the five strings in one
 * fixed order, so a bean can be passed wherever Android expects a Parcelable and is rebuilt
 * through CREATOR.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What ShareDialog shares: a web page with title, description and thumbnail.
 */
public class ShareBean implements Parcelable {
    private String title;
    private String content;
    private String url;
    private String picUrl;
    /**
     * A separate title with its own setter; nothing here derives it from title.
     */
    private String timelineTitle;

    public ShareBean() {
    }

    /**
     * Reads title, content, url, picUrl and timelineTitle in the order writeToParcel writes them;
     * a new field has to go at the same position on both sides, or the later strings shift.
     */
    protected ShareBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        picUrl = in.readString();
        timelineTitle = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTimelineTitle() {
        return timelineTitle;
    }

    public void setTimelineTitle(String timelineTitle) {
        this.timelineTitle = timelineTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(picUrl);
        dest.writeString(timelineTitle);
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
