/*
 * Holds a province's id and name and its list of ChildRegionBean cities, and passes the whole tree
 * through an Android Parcel. The city list is written as a typed list and rebuilt with
 * ChildRegionBean.CREATOR, so each city is written and read by its own Parcelable code.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A province and its cities; Parcelable for the region dialog arguments.
 */
public class ProvinceBean implements Parcelable {
    private String id;
    private String name;
    private List<ChildRegionBean> childs;

    public ProvinceBean() {
    }

    protected ProvinceBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        // createTypedArrayList builds a new list from the entries written by writeTypedList, and
        // it gives null again if a null list was written.
        childs = in.createTypedArrayList(ChildRegionBean.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ChildRegionBean> getChilds() {
        return childs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeTypedList(childs);
    }

    public static final Creator<ProvinceBean> CREATOR = new Creator<ProvinceBean>() {
        @Override
        public ProvinceBean createFromParcel(Parcel in) {
            return new ProvinceBean(in);
        }

        @Override
        public ProvinceBean[] newArray(int size) {
            return new ProvinceBean[size];
        }
    };
}
