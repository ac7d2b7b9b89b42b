/*
 * A chat message or list item carried across a Parcel, with a nested ByUser for the other party.
 * The Parcel constructor reads all 19 fields in exactly the order writeToParcel writes them. Any
 * field added or moved must change in both places, or every later value is misread. Boxed ids go
 * through writeValue and readValue so that null survives, and booleans travel as 1 or 0 bytes.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A chat message or a chat list item; also the payload of a websocket frame.
 */
public class ChatDetailBean implements Parcelable {
    /**
     * null until the server has accepted the message.
     */
    private Long id;
    /**
     * Boxed like id, so it can also be null and is carried with writeValue.
     */
    private Long numId;
    private String updateTime;
    private String sessionKey;
    private int attitudeType;
    private String circularId;
    private String circularName;
    private String content;
    /**
     * true for a message sent by this user.
     */
    private boolean self;
    private PictureInfo attachment;
    /**
     * Whether the time label is shown above the message.
     */
    private boolean show;
    private String showTime;
    /**
     * 1 text, 2 picture, 3 file.
     */
    private int type;
    private int msgType;
    /**
     * Receiver id, sent with a new message.
     */
    private String byUserId;
    /**
     * The other user of the chat.
     */
    private ByUser byUser;
    /**
     * true when the chat is stuck to the top.
     */
    private boolean sort;
    /**
     * Local only: the last send or upload failed.
     */
    private boolean sendError;
    private int unReadNum;

    public ChatDetailBean() {
    }

    protected ChatDetailBean(Parcel in) {
        // readValue keeps a null id, so a message the server has not yet accepted still reads back
        // as not accepted.
        id = (Long) in.readValue(Long.class.getClassLoader());
        numId = (Long) in.readValue(Long.class.getClassLoader());
        updateTime = in.readString();
        sessionKey = in.readString();
        attitudeType = in.readInt();
        circularId = in.readString();
        circularName = in.readString();
        content = in.readString();
        self = in.readByte() != 0;
        // Read with PictureInfo's class loader; writeParcelable and readParcelable carry a null
        // attachment through as null.
        attachment = in.readParcelable(PictureInfo.class.getClassLoader());
        show = in.readByte() != 0;
        showTime = in.readString();
        type = in.readInt();
        msgType = in.readInt();
        byUserId = in.readString();
        // ByUser is nested and Parcelable itself, so it is written and read as a single value;
        // null stays null.
        byUser = in.readParcelable(ByUser.class.getClassLoader());
        sort = in.readByte() != 0;
        sendError = in.readByte() != 0;
        // Last on both sides; a new field must go in the same place in writeToParcel.
        unReadNum = in.readInt();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getNumId() {
        return numId;
    }

    public void setNumId(Long numId) {
        this.numId = numId;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getAttitudeType() {
        return attitudeType;
    }

    public void setAttitudeType(int attitudeType) {
        this.attitudeType = attitudeType;
    }

    public String getCircularId() {
        return circularId;
    }

    public void setCircularId(String circularId) {
        this.circularId = circularId;
    }

    public String getCircularName() {
        return circularName;
    }

    public void setCircularName(String circularName) {
        this.circularName = circularName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public PictureInfo getAttachment() {
        return attachment;
    }

    public void setAttachment(PictureInfo attachment) {
        this.attachment = attachment;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * There is no getter here; the value leaves the object only through serialisation and the
     * Parcel.
     */
    public void setByUserId(String byUserId) {
        this.byUserId = byUserId;
    }

    public ByUser getByUser() {
        return byUser;
    }

    public void setByUser(ByUser byUser) {
        this.byUser = byUser;
    }

    public boolean isSort() {
        return sort;
    }

    public void setSort(boolean sort) {
        this.sort = sort;
    }

    public boolean isSendError() {
        return sendError;
    }

    public void setSendError(boolean sendError) {
        this.sendError = sendError;
    }

    /**
     * There is no setter, so the count comes only from deserialisation or a Parcel, and is 0
     * otherwise.
     */
    public int getUnReadNum() {
        return unReadNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order in the Parcel constructor, field for field.
        dest.writeValue(id);
        dest.writeValue(numId);
        dest.writeString(updateTime);
        dest.writeString(sessionKey);
        dest.writeInt(attitudeType);
        dest.writeString(circularId);
        dest.writeString(circularName);
        dest.writeString(content);
        // true is written as 1 and false as 0, matching the != 0 reads.
        dest.writeByte((byte) (self ? 1 : 0));
        // flags are passed on so that nested values follow the same write rules as the parent.
        dest.writeParcelable(attachment, flags);
        dest.writeByte((byte) (show ? 1 : 0));
        dest.writeString(showTime);
        dest.writeInt(type);
        dest.writeInt(msgType);
        dest.writeString(byUserId);
        dest.writeParcelable(byUser, flags);
        dest.writeByte((byte) (sort ? 1 : 0));
        dest.writeByte((byte) (sendError ? 1 : 0));
        dest.writeInt(unReadNum);
    }

    public static final Creator<ChatDetailBean> CREATOR = new Creator<ChatDetailBean>() {
        @Override
        public ChatDetailBean createFromParcel(Parcel in) {
            return new ChatDetailBean(in);
        }

        @Override
        public ChatDetailBean[] newArray(int size) {
            return new ChatDetailBean[size];
        }
    };

    /**
     * Read-only view of the other user, with getters only, sent through a Parcel in the order id,
     * name, headUrl.
     */
    public static class ByUser implements Parcelable {
        private String id;
        private String name;
        private String headUrl;

        public ByUser() {
        }

        /**
         * Reads in the same order as writeToParcel below; the two must change together.
         */
        protected ByUser(Parcel in) {
            id = in.readString();
            name = in.readString();
            headUrl = in.readString();
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(headUrl);
        }

        /**
         * Found by its exact name when a ByUser is read with readParcelable, so it must keep this
         * name and stay static.
         */
        public static final Creator<ByUser> CREATOR = new Creator<ByUser>() {
            @Override
            public ByUser createFromParcel(Parcel in) {
                return new ByUser(in);
            }

            @Override
            public ByUser[] newArray(int size) {
                return new ByUser[size];
            }
        };
    }
}
