/*
 * Holds one city as an id and a name and carries it through an Android Parcel, with CREATOR
 * rebuilding single instances or arrays from the written strings.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city of a ProvinceBean.
 */
public class ChildRegionBean implements Parcelable {
    private String id;
    private String name;

    public ChildRegionBean() {
    }

    /**
     * Must read id and then name, the order writeToParcel writes them; reading them the other way
     * round would swap the two values.
     */
    protected ChildRegionBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    public static final Creator<ChildRegionBean> CREATOR = new Creator<ChildRegionBean>() {
        @Override
        public ChildRegionBean createFromParcel(Parcel in) {
            return new ChildRegionBean(in);
        }

        @Override
        public ChildRegionBean[] newArray(int size) {
            return new ChildRegionBean[size];
        }
    };
}
