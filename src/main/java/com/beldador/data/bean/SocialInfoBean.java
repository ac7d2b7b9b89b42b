/*
 * Describes a social platform and the user's account on it, including the fan count, the gender
 * split and the fans per area, and carries the whole tree through an Android Parcel. The outer
 * bean writes its nested PlatformInfo, which holds a PictureInfo logo, as a Parcelable, and its
 * Fans list as a typed list. Each nested class has its own Parcel constructor and CREATOR, and
 * every read side must follow its write side field for field. All fields have getters only, so
 * values come from outside the class or from a Parcel.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A social platform and the user's account on it.
 */
public class SocialInfoBean implements Parcelable {
    private PlatformInfo platformInfo;
    private String nickName;
    private String linkUrl;
    private boolean bind;
    private int fansNum;
    /**
     * Male share in percent.
     */
    private int fansMale;
    /**
     * Female share in percent.
     */
    private int fansFemale;
    private List<Fans> fans;

    public SocialInfoBean() {
    }

    protected SocialInfoBean(Parcel in) {
        // readParcelable needs a ClassLoader to find the class it reads; passing PlatformInfo's
        // own loader lets the nested class resolve.
        platformInfo = in.readParcelable(PlatformInfo.class.getClassLoader());
        nickName = in.readString();
        linkUrl = in.readString();
        bind = in.readByte() != 0;
        fansNum = in.readInt();
        fansMale = in.readInt();
        fansFemale = in.readInt();
        // Built with Fans.CREATOR to match writeTypedList below; a null list written there comes
        // back as null.
        fans = in.createTypedArrayList(Fans.CREATOR);
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public boolean isBind() {
        return bind;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFansMale() {
        return fansMale;
    }

    public int getFansFemale() {
        return fansFemale;
    }

    public List<Fans> getFans() {
        return fans;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also writes the class name, which readParcelable uses to pick the
        // CREATOR; a null platformInfo is written and read back as null.
        dest.writeParcelable(platformInfo, flags);
        dest.writeString(nickName);
        dest.writeString(linkUrl);
        // bind is written as a byte, 1 for true and 0 for false, and the constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (bind ? 1 : 0));
        dest.writeInt(fansNum);
        dest.writeInt(fansMale);
        dest.writeInt(fansFemale);
        dest.writeTypedList(fans);
    }

    public static final Creator<SocialInfoBean> CREATOR = new Creator<SocialInfoBean>() {
        @Override
        public SocialInfoBean createFromParcel(Parcel in) {
            return new SocialInfoBean(in);
        }

        @Override
        public SocialInfoBean[] newArray(int size) {
            return new SocialInfoBean[size];
        }
    };

    /**
     * Platform details nested in SocialInfoBean: id, name, help link and a PictureInfo logo,
     * parcelled in that order.
     */
    public static class PlatformInfo implements Parcelable {
        private int id;
        private String platformName;
        private String helpUrl;
        private PictureInfo logo;

        public PlatformInfo() {
        }

        /**
         * Reads id, platformName, helpUrl and logo in the order writeToParcel writes them.
         */
        protected PlatformInfo(Parcel in) {
            id = in.readInt();
            platformName = in.readString();
            helpUrl = in.readString();
            logo = in.readParcelable(PictureInfo.class.getClassLoader());
        }

        public int getId() {
            return id;
        }

        public String getPlatformName() {
            return platformName;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public PictureInfo getLogo() {
            return logo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(platformName);
            dest.writeString(helpUrl);
            dest.writeParcelable(logo, flags);
        }

        public static final Creator<PlatformInfo> CREATOR = new Creator<PlatformInfo>() {
            @Override
            public PlatformInfo createFromParcel(Parcel in) {
                return new PlatformInfo(in);
            }

            @Override
            public PlatformInfo[] newArray(int size) {
                return new PlatformInfo[size];
            }
        };
    }

    /**
     * Fan share for one Area; a list of these forms the regional breakdown held by SocialInfoBean.
     */
    public static class Fans implements Parcelable {
        /**
         * Share of fans in this area, in percent.
         */
        private int amount;
        private Area area;

        public Fans() {
        }

        /**
         * Reads amount before area, matching writeToParcel; because area goes through
         * readParcelable, Area has to implement Parcelable.
         */
        protected Fans(Parcel in) {
            amount = in.readInt();
            area = in.readParcelable(Area.class.getClassLoader());
        }

        public int getAmount() {
            return amount;
        }

        public Area getArea() {
            return area;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(amount);
            dest.writeParcelable(area, flags);
        }

        public static final Creator<Fans> CREATOR = new Creator<Fans>() {
            @Override
            public Fans createFromParcel(Parcel in) {
                return new Fans(in);
            }

            @Override
            public Fans[] newArray(int size) {
                return new Fans[size];
            }
        };
    }
}
