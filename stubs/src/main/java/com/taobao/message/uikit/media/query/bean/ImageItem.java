/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.query.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** A picture of the device's media store (type 0), or a video (type 1, see VideoItem). */
public class ImageItem implements Serializable {
    private long imageId;
    private String imagePath;
    private String messageId;
    private long dateAdded;
    private long size;
    private int type;
    /** Rotation of the picture in degrees as its EXIF says (0, 90, 180, 270). */
    private int orientation;
    public Map<String, Object> ext = new HashMap<>();

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
