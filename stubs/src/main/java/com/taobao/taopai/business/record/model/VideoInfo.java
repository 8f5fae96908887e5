/* Stand-in for the video SDK's local video bean (com.taobao.taopai.business.record.model). See README. */
package com.taobao.taopai.business.record.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.Serializable;

/**
 * A video on the device, as the video picker lists it: its file (and media store id), size,
 * rotation and duration, and the part of it the user picked.
 */
public class VideoInfo implements Serializable {

    /** The media store id; 0 when the video is known by its path only. */
    public long videoId;
    /** The picked range in milliseconds; outPoint Long.MAX_VALUE: to the end. */
    public long inPoint;
    public long outPoint = Long.MAX_VALUE;
    /** {x, y, width, height} of the picked crop; null for none. */
    public int[] cropRect;
    /** The video's place in the picker's list. */
    public int defaultindex;
    public boolean checked;

    private final String path;
    private long time;
    private long duration;
    private int width;
    private int height;
    private int rotation;
    private int ratioType;

    public VideoInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The media store URI when the id is known, else the file's URI. */
    public Uri getUri() {
        if (videoId > 0) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoId);
        }
        return path == null ? null : Uri.fromFile(new File(path));
    }

    /** When the video was added (seconds). */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    /** Degrees, clockwise. */
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    /** The width as shown (turned by the rotation). */
    public int getDisplayWidth() {
        return rotation % 180 == 0 ? width : height;
    }

    public int getDisplayHeight() {
        return rotation % 180 == 0 ? height : width;
    }

    /** The aspect ratio kind (the flow's ratio constants). */
    public int getRatioType() {
        return ratioType;
    }

    public void setRatioType(int ratioType) {
        this.ratioType = ratioType;
    }
}
