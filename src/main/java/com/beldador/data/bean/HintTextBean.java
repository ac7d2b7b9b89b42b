/*
 * Holds the title, the body and the two button labels of a hint dialog, and moves them through an
 * Android Parcel so the texts survive being passed on. writeToParcel and the Parcel constructor
 * handle the four strings in one fixed order, and CREATOR rebuilds single instances or arrays from
 * that stream.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Texts of a HintDialog; Parcelable because it travels as the dialog argument.
 */
public class HintTextBean implements Parcelable {
    private String title;
    private String content;
    private String sureText;
    private String cancelText;

    public HintTextBean() {
    }

    /**
     * Reads title, content, sureText and cancelText in exactly the order writeToParcel writes
     * them; a new field has to be added at the same position on both sides.
     */
    protected HintTextBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        sureText = in.readString();
        cancelText = in.readString();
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

    public String getSureText() {
        return sureText;
    }

    public void setSureText(String sureText) {
        this.sureText = sureText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(sureText);
        dest.writeString(cancelText);
    }

    public static final Creator<HintTextBean> CREATOR = new Creator<HintTextBean>() {
        @Override
        public HintTextBean createFromParcel(Parcel in) {
            return new HintTextBean(in);
        }

        @Override
        public HintTextBean[] newArray(int size) {
            return new HintTextBean[size];
        }
    };
}
