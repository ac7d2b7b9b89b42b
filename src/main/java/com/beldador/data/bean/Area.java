/*
 * A region whose two strings cross a Parcel in a fixed order. id is written, then name, and the
 * Parcel constructor reads them back in that same order. Adding a field means changing both places
 * in step, or the values shift into the wrong fields.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A region (city) by id and name. Parcelable because SocialInfoBean.Fans carries one.
 */
public class Area implements Parcelable {
    private String id;
    private String name;

    public Area() {
    }

    protected Area(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        // 0 because the class carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    /**
     * The Parcelable system finds the creator by this exact field name, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };
}
