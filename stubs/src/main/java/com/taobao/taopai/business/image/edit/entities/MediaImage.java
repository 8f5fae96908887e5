/* Stand-in for the image editor's entities (com.taobao.taopai.business.image.edit.entities): an image picked for editing. See README. */
package com.taobao.taopai.business.image.edit.entities;

import com.taobao.taopai.business.beautysticker.json.FilterRes1;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One image picked for editing: its file, size and media-store id, its place in the selection,
 * and what the editor did to it (filter, draft).
 */
public class MediaImage implements Serializable, Parcelable {

    public static final Creator<MediaImage> CREATOR = new Creator<MediaImage>() {
        @Override
        public MediaImage createFromParcel(Parcel in) {
            MediaImage m = new MediaImage();
            m.id = in.readLong();
            m.path = in.readString();
            m.mimeType = in.readString();
            m.width = in.readInt();
            m.height = in.readInt();
            m.sequence = in.readInt();
            m.local = in.readInt() != 0;
            m.edited = in.readInt() != 0;
            m.draftId = in.readString();
            m.filterRes = (FilterRes1) in.readSerializable();
            m.filterPos = in.readInt();
            m.filterSet = in.readInt() != 0;
            return m;
        }

        @Override
        public MediaImage[] newArray(int size) {
            return new MediaImage[size];
        }
    };

    private long id;
    private long dateAdded;
    private String title;
    private String path;
    private String mimeType;
    private int width;
    private int height;
    private int sequence;
    private boolean local = true;
    private boolean edited;
    private String draftId;
    private FilterRes1 filterRes;
    private int filterPos;
    private boolean filterSet;

    public MediaImage() {
    }

    /** A picture of the device: media-store id, path, date added (s), title, type and size. */
    public MediaImage(long id, String path, long dateAdded, String title, String mimeType, int width, int height) {
        this.id = id;
        this.path = path;
        this.dateAdded = dateAdded;
        this.title = title;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file path of the image (the path without a scheme). */
    public String getRegularPath() {
        String p = path;
        if (p != null && p.startsWith("file://")) {
            return p.substring("file://".length());
        }
        return p;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /** Whether the image is a file of the device (not one fetched from a draft). */
    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public FilterRes1 getFilterRes() {
        return filterRes;
    }

    public void setFilterRes(FilterRes1 filterRes) {
        this.filterRes = filterRes;
    }

    public int getFilterPos() {
        return filterPos;
    }

    public void setFilterPos(int filterPos) {
        this.filterPos = filterPos;
    }

    public boolean isFilterSet() {
        return filterSet;
    }

    public void setFilterSet(boolean filterSet) {
        this.filterSet = filterSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(id);
        out.writeString(path);
        out.writeString(mimeType);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(sequence);
        out.writeInt(local ? 1 : 0);
        out.writeInt(edited ? 1 : 0);
        out.writeString(draftId);
        out.writeSerializable(filterRes);
        out.writeInt(filterPos);
        out.writeInt(filterSet ? 1 : 0);
    }

    /** The same picture: same media-store id and same path (copies made through JSON or a parcel are equal). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaImage)) {
            return false;
        }
        MediaImage other = (MediaImage) o;
        return id == other.id && java.util.Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, path);
    }
}
