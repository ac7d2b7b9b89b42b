/*
 * A brand with a boxed id, a name and a price, carried over a Parcel in the order id, name, price.
 * A missing id stays null and a missing price reads 0.0.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A followed brand; Parcelable (AddBrandDialog argument) and kept as Gson JSON in SP "brand_list".
 */
public class BrandBean implements Parcelable {
    /**
     * Boxed, so it can be null; there is no setter, so it comes only from deserialisation or a
     * Parcel.
     */
    private Integer id;
    private String name;
    /**
     * Average price.
     */
    private double price;

    public BrandBean() {
    }

    protected BrandBean(Parcel in) {
        // readValue, paired with writeValue below, keeps a null id across the Parcel, which
        // readInt and writeInt could not do.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        price = in.readDouble();
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a type tag before the value, so null survives the round trip.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeDouble(price);
    }

    public static final Creator<BrandBean> CREATOR = new Creator<BrandBean>() {
        @Override
        public BrandBean createFromParcel(Parcel in) {
            return new BrandBean(in);
        }

        @Override
        public BrandBean[] newArray(int size) {
            return new BrandBean[size];
        }
    };
}
