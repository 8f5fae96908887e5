/*
 * Holds one feed entry's display data (kind, pictures, video, live room, mixed picture and video
 * list, audit state and bookkeeping strings) and derives a few values from it. Pictures and mix
 * entries are the nested static classes below, whose public fields are filled from outside.
 * Callers set fields one by one, use the five-argument constructor, or overwrite part of an
 * existing model with updateData. getCurrentImg and isAuditError combine several fields into one
 * answer.
 */
package com.quanoto.android.feeds_video_bundle.second.model;

import android.text.TextUtils;

import java.util.List;

/**
 * 图文和视频ugc data model
 */
public class UgcDataModel {
    /**
     * Values for modelType; getModelTypeStr maps each to a short string, and any other value, 4
     * included, maps to "".
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_MIX = 5;

    /**
     * Marks int parameters and returns meant to hold one of the TYPE_ constants; it declares no
     * members or retention, so it does not check anything itself.
     */
    public @interface ModelType {
    }

    /**
     * Compared with 100 in isAuditError; only settable here, with no getter.
     */
    private int auditStatus;
    private String auditTips;


    private int modelType;          //类型 TYPE_IMAGE, TYPE_VIDEO, TYPE_LIVE, TYPE_MIX
    private String videoUrl;        //视频url

    private boolean playNow = false;    // 点击即刻播

    private List<Pics> pics;
    private String poster;         //视频首图
    private String searchShadingWords;
    private String videoId;
    private Videos video;
    private Live live;
    private String weexPath;
    private String content;
    private String resourceId;
    private String itemIds;
    private List<Mix> picVideoMix;  // 图文+视频数据
    private String frontPageName;

    /**
     * transient, so Java serialization skips it, though updateData still copies it between models.
     */
    private transient String weexData;  //weex渲染数据

    private String traceId;

    /**
     * modelType 0 matches none of the TYPE_ constants, so getModelTypeStr returns "" until
     * setModelType is called.
     */
    public UgcDataModel() {
        modelType = 0;
        frontPageName = null;
    }

    /**
     * The lists are stored as given, not copied, so later changes to them by the caller show
     * through getPics and getMix.
     */
    public UgcDataModel(@ModelType int modelType, List<Mix> mixs, List<Pics> pics, String videoUrl, String poster) {
        frontPageName = null;
        this.modelType = modelType;
        this.pics = pics;
        this.videoUrl = videoUrl;
        this.poster = poster;
        this.picVideoMix = mixs;
    }


    public String getFrontPageName() {
        return frontPageName;
    }

    public void setFrontPageName(String frontPageName) {
        this.frontPageName = frontPageName;
    }

    public static class Pics {
        public String url;
        public int width;
        public int height;
        public ClipCoord clipCoord;
        public String bus;

    }

    public static class ClipCoord {
        public int x1;     //坐标点
        public int y1;
        public int x2;
        public int y2;
    }

    public static class Videos {
        public String url;
        public String poster;
        public int height;
        public int width;
        public String mediaId;
    }

    public static class Live {
        public String liveId;
        public String anchorId;
        public int roomStatus;
        public String title;
        public String cover;
        public String location;
        public String distance;
        public String liveUrl;
        public String replayUrl;
    }

    public static class Mix {
        public Videos video;
        public Pics pic;
        public int type; // 2：视频， 1：图文

        /**
         * Only type 2 counts as video; 1 and every other value are treated as a picture entry by
         * getCurrentImg.
         */
        public boolean isVideo() {
            return type == TYPE_VIDEO ? true : false;
        }

    }


    private String videoLocalPath;

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public void setWeexData(String weexData) {
        this.weexData = weexData;
    }

    public String getWeexData() {
        return weexData;
    }

    public String getWeexPath() {
        return weexPath;
    }

    public void setWeexPath(String weexPath) {
        this.weexPath = weexPath;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public void setSearchShadingWords(String searchShadingWords) {
        this.searchShadingWords = searchShadingWords;
    }

    public List<Mix> getMix() {
        return picVideoMix;
    }

    public String getSearchShadingWords() {
        return this.searchShadingWords;
    }

    public @ModelType
    int getModelType() {
        return modelType;
    }

    public String getModelTypeStr() {
        if (modelType == TYPE_IMAGE) {
            return "pic";
        } else if (modelType == TYPE_VIDEO) {
            return "video";
        } else if (modelType == TYPE_LIVE) {
            return "live";
        } else if (modelType == TYPE_MIX) {
            return "mix";
        }
        return "";
    }

    public void setModelType(@ModelType int modelType) {
        this.modelType = modelType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public List<Pics> getPics() {
        return pics;
    }

    /**
     * Returns null when the list is null, the index is at or past its size, or that entry is null;
     * e.g. with two pictures, index 2 gives null.
     */
    public String getPics(int index) {
        if (pics != null && pics.size() > index && pics.get(index) != null) {
            return pics.get(index).url;
        }
        return null;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPoster() {
        return poster;
    }


    /**
     * Concatenating with "" turns an unset resourceId into the four-letter string "null" rather
     * than a null reference.
     */
    public String getResourceId() {
        return resourceId + "";
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public Videos getVideo() {
        return video;
    }

    public void setVideo(Videos video) {
        this.video = video;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public boolean isPlayNow() {
        return playNow;
    }

    public void setPlayNow(boolean playNow) {
        this.playNow = playNow;
    }

    /**
     * Copies only these fields, by reference, from data, which must not be null; content,
     * weexPath, live, picVideoMix, playNow, audit fields, frontPageName and traceId keep their
     * current values.
     */
    public void updateData(UgcDataModel data) {
        modelType = data.modelType;
        pics = data.pics;
        videoUrl = data.videoUrl;  //视频url
        videoId = data.videoId;
        poster = data.poster;
        searchShadingWords = data.searchShadingWords;
        weexData = data.weexData;
        resourceId = data.resourceId;
        itemIds = data.itemIds;
        video = data.video;
        videoLocalPath = data.videoLocalPath;

    }

    /**
     * 是否审核失败
     *
     * @return true：显示 ，false不显示
     */
    public boolean isAuditError() {
        // && binds before ?:, so this is true only when the status is not 100 and there is no
        // local video path; e.g. status 0 with path null gives true, status 0 with a local path
        // gives false, status 100 gives false.
        return auditStatus != 100 && TextUtils.isEmpty(videoLocalPath) ? true : false;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditTips() {
        return auditTips;
    }

    public void setAuditTips(String auditTips) {
        this.auditTips = auditTips;
    }


    /**
     * Picks a cover in order: first picture's url, else the first mix entry (its video poster if
     * type is 2, otherwise its picture url), else poster. E.g. pics empty and first mix of type 1
     * returns mix.pic.url even if poster is set.
     */
    public String getCurrentImg() {
        if (pics != null && pics.size() > 0 && pics.get(0) != null) {
            return pics.get(0).url;
        } else if (picVideoMix != null && picVideoMix.size() > 0 && picVideoMix.get(0) != null) {
            Mix mix = picVideoMix.get(0);
            if (mix != null && mix.isVideo()) {
                return mix.video.poster;
            } else if (mix != null && !mix.isVideo()) {
                return mix.pic.url;
            }
        }
        return poster;
    }

    /**
     * As with getResourceId, an unset traceId comes back as "null".
     */
    public String getTraceId() {
        return "" + traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
