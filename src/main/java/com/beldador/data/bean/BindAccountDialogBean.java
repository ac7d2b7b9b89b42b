/*
 * Everything the dialog shows, sent through a Parcel in a fixed order. writeToParcel and the
 * Parcel constructor both go title, nickName, link, platName, id, bind, custom, and must stay in
 * step. Changing the order on one side only would put values in the wrong fields or misread the
 * bytes.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What BindAccountDialog shows; Parcelable because it travels as the dialog argument.
 */
public class BindAccountDialogBean implements Parcelable {
    private String title;
    private String nickName;
    private String link;
    private String platName;
    private int id;
    private boolean bind;
    private boolean custom;

    public BindAccountDialogBean() {
    }

    protected BindAccountDialogBean(Parcel in) {
        title = in.readString();
        nickName = in.readString();
        link = in.readString();
        platName = in.readString();
        id = in.readInt();
        // A Parcel has no boolean write here, so each flag is stored as a byte: true becomes 1,
        // and on reading any non-zero byte counts as true, so 1 gives back true and 0 gives false.
        bind = in.readByte() != 0;
        custom = in.readByte() != 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isCustom() {
        return custom;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(nickName);
        dest.writeString(link);
        dest.writeString(platName);
        dest.writeInt(id);
        // Written as 1 or 0, matching the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (bind ? 1 : 0));
        dest.writeByte((byte) (custom ? 1 : 0));
    }

    /**
     * The Parcelable system finds the creator by this exact field name; newArray just makes an
     * empty array of the asked size.
     */
    public static final Creator<BindAccountDialogBean> CREATOR = new Creator<BindAccountDialogBean>() {
        @Override
        public BindAccountDialogBean createFromParcel(Parcel in) {
            return new BindAccountDialogBean(in);
        }

        @Override
        public BindAccountDialogBean[] newArray(int size) {
            return new BindAccountDialogBean[size];
        }
    };
}
