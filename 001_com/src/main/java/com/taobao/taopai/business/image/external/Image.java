/*
 * Describes one picked image: local path, original path, CDN address, tags, a type that defaults
 * to "pic", and a sequence number used for ordering. It can be sent as a Parcel, compared by
 * sequence, or serialized. Only path, type and cdnURL survive the Parcel round trip; every other
 * field comes back at its default.
 */
package com.taobao.taopai.business.image.external;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.taobao.taopai.business.image.edit.tag.Tag;

import java.io.Serializable;
import java.util.ArrayList;

public class Image implements Parcelable, Comparable<Image>, Serializable {
    public String id;
    private String path;
    private String cdnURL;
    private String originalPath;
    private int sequence;
    private ArrayList<Tag> tags;
    private String type = "pic";
    @Nullable
    public String draftId;


    public String getCdnURL() {
        return cdnURL;
    }

    /**
     * This returns id as a number, or Long.MIN_VALUE when id is null or not a valid long. For
     * example, "42" gives 42 and "42a" gives Long.MIN_VALUE, because parseLong's exceptions are
     * caught.
     */
    public long getLongId() {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return Long.MIN_VALUE;
        }
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getPath() {
        return path;
    }

    public ArrayList<Tag> getTags() {
        return tags;
    }

    public String getType() {
        return type;
    }

    public void setCdnURL(String cdnURL) {
        this.cdnURL = cdnURL;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTags(ArrayList<Tag> tags) {
        this.tags = tags;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Image{" +
                "path='" + path + '\'' +
                ", cdnURL='" + cdnURL + '\'' +
                ", sequence=" + sequence +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only path, type and cdnURL are written, in that order. id, draftId, originalPath, sequence
     * and tags are not carried across a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.type);
        dest.writeString(this.cdnURL);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {

        @Override
        public Image createFromParcel(Parcel source) {
            // The fields are read back in write order. setType overwrites the "pic" default with
            // whatever was written, including null.
            Image image = new Image();
            image.setPath(source.readString());
            image.setType(source.readString());
            image.setCdnURL(source.readString());
            return image;
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    /**
     * Sorting uses ascending sequence, so images sort in the order set through setSequence; equal
     * sequences compare as 0.
     */
    @Override
    public int compareTo(Image o) {
        return this.sequence - o.sequence;
    }
}
