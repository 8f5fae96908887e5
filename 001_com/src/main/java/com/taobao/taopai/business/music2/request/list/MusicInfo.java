/*
 * Serializable record of one music track in a list: its source vendor, download or play state,
 * remote and local paths, and refrain range. Through getTid it gives its musicId to the download
 * tracker as the tracking id.
 */
package com.taobao.taopai.business.music2.request.list;

import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.Serializable;
import java.util.List;

public class MusicInfo implements Serializable , DownloadTrackerImpl.GetTidListener {

    /**
     * Codes for vendorType, and a new instance starts as VENDOR_TYPE_XIAMI.
     */
    public static final int VENDOR_TYPE_XIAMI = 10;
    public static final int VENDOR_TYPE_XIAMI_NEW = 11;
    public static final int VENDOR_TYPE_MYSELF = 7;

    /**
     * Values for state, and a new instance starts at STATE_INIT because an int field defaults to
     * 0.
     */
    public static final int STATE_INIT = 0;

    public static final int STATE_DOWNLOAD = 1;

    public static final int STATE_PLAY = 2;

    public boolean hasLike;
    public String musicId;
    public String name;
    public String logo;
    public String author;
    public long duration;
    public String dataFrom;
    public int type;
    public int state;
    public String url;
    public String filePath; //本地音乐地址
    public int vendorType = VENDOR_TYPE_XIAMI;
    public String wavePath;
    public boolean selected;
    public long refrainStartTime;
    public long refrainEndTime;

    public MusicAttr musicAttr;
    public List<String> iconList;

    /**
     * Returns true only when iconList is non-null and holds at least one entry.
     */
    public boolean isHadTopIcon() {
        return iconList != null && !iconList.isEmpty();
    }

    /**
     * Must be Serializable itself, or serializing a MusicInfo with a non-null musicAttr would
     * fail.
     */
    public static class MusicAttr implements Serializable{

        public long in;
        public long out;
        public long scroll;
    }

    @Override
    public String getTid() {
        return musicId;
    }
}
