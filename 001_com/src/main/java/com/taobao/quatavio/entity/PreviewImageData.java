/*
 * Holds an image's id, url and selection flag, and lets Android pass it between components as a
 * Parcel by writing and reading the three fields in one fixed order.
 */
package com.taobao.quatavio.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PreviewImageData implements Parcelable{
    public String id;
    public String url;
    public boolean selected;

    public PreviewImageData(){

    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        // The boolean is stored as a single byte: 1 for true, 0 for false.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; reordering either side
     * would put values into the wrong fields. Any nonzero byte reads back as true.
     */
    protected PreviewImageData(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<PreviewImageData> CREATOR = new Creator<PreviewImageData>() {
        @Override
        public PreviewImageData createFromParcel(Parcel source) {
            return new PreviewImageData(source);
        }

        @Override
        public PreviewImageData[] newArray(int size) {
            return new PreviewImageData[size];
        }
    };
}
