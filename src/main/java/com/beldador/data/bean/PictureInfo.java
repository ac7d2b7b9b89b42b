/*
 * Describes a picture or file attachment: its URL, storage key, pixel size, file name, readable
 * size and position in a batch. Every field can be set, but position has no getter, so it is only
 * written. writeToParcel and the Parcel constructor move the seven fields in one fixed order, with
 * strings and ints interleaved, and CREATOR rebuilds single instances or arrays from that stream.
 */
package com.beldador.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture or file attachment (chat, covers, announcement pictures).
 */
public class PictureInfo implements Parcelable {
    private String url;
    /**
     * Qiniu key; empty until the upload has finished.
     */
    private String key;
    /**
     * Primitive ints, so they hold 0 when never set.
     */
    private int width;
    private int height;
    private String fileName;
    /**
     * Readable size, e.g. "1.2 MB".
     */
    private String fileSize;
    /**
     * Index of the picture in its upload batch.
     */
    private int position;

    public PictureInfo() {
    }

    /**
     * Reads url, key, width, height, fileName, fileSize and position in the same order
     * writeToParcel writes them; any mismatch would shift every field that follows.
     */
    protected PictureInfo(Parcel in) {
        url = in.readString();
        key = in.readString();
        width = in.readInt();
        height = in.readInt();
        fileName = in.readString();
        fileSize = in.readString();
        position = in.readInt();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(key);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(fileName);
        dest.writeString(fileSize);
        // position is written last, so a new field goes after it here and has to be read after
        // position in the constructor.
        dest.writeInt(position);
    }

    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return new PictureInfo(in);
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return new PictureInfo[size];
        }
    };
}
