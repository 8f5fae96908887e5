/*
 * Holds one feed entry that can be a picture set, a video, a live room or a mix of pictures and
 * videos, with modelType choosing which fields apply and getModelTypeStr turning it into a label.
 * The nested Pics, Videos, Live, ClipCoord and Mix types are plain public-field records held by
 * the list and object fields. getCurrentImg picks a cover image by falling from pics to the first
 * mix item to poster, and updateData overwrites a subset of fields from another instance.
 */
package com.taobao.quatavio.widget.ugc;

import android.text.TextUtils;

import java.util.List;

public class UgcDataModel {
    /**
     * Codes compared against modelType by getModelTypeStr and against Mix.type by Mix.isVideo;
     * modelType defaults to 0, which matches none of them.
     */
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_LIVE = 3;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_MIX = 5;// 联合 一般为 pic + video 数组
    private List<Mix>picVideoMix;
    private String content;
    private String videoId;
    private Videos video;
    private String videoUrl;
    private String poster;
    private List<Pics> pics;
    private String searchShadingWords;
    private String traceId;
    private Live live;
    private String videoLocalPath;
    private boolean playNow = false;
    /**
     * Marked transient, so serializers that honor that keyword leave it out, but updateData still
     * copies it between instances.
     */
    private transient String weexData;
    private String weexPath;
    private String itemIds;
    @ModelType
    private int modelType = 0;

    private String frontPageName = null;
    private int auditStatus;
    private String auditTips;
    private String resourceId;

    /**
     * True only when auditStatus is anything other than 100 and there is no local video file; for
     * example status 0 with a null or empty videoLocalPath gives true, while any status with a
     * non-empty local path gives false.
     */
    public boolean isAuditError(){
        return auditStatus != 100 && TextUtils.isEmpty(videoLocalPath);
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setAuditTips(String auditTips) {
        this.auditTips = auditTips;
    }

    public String getAuditTips() {
        return auditTips;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Concatenation turns a null resourceId into the text null, so callers never get a null
     * reference here; getTraceId behaves the same way.
     */
    public String getResourceId() {return "" + resourceId;}

    public void setFrontPageName(String frontPageName){
        this.frontPageName = frontPageName;
    }

    public String getFrontPageName(){
        return frontPageName;
    }

    public boolean isPlayNow() {
        return playNow;
    }

    public void setPlayNow(boolean playNow) {
        this.playNow = playNow;
    }

    public @interface ModelType{}

    public UgcDataModel() {

    }

    /**
     * Sets only the media fields needed to show an item; content, ids, live and audit fields stay
     * at their defaults.
     */
    public UgcDataModel(int modelType, List<Mix> picVideoMix, List<Pics> pics, String videoUrl, String poster) {
        this.modelType = modelType;
        this.pics = pics;
        this.videoUrl = videoUrl;
        this.poster = poster;
        this.picVideoMix = picVideoMix;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getPoster() {
        return poster;
    }

    public List<Pics> getPics(){
        return pics;
    }

    /**
     * Returns the URL of the picture at index, or null when the list is null, too short or holds
     * null there; for a list of two pictures, index 2 yields null.
     */
    public String getPics(int index){
        if(pics != null && pics.size() > index && pics.get(index) != null){
            return pics.get(index).url;
        }
        return null;
    }

    public String getSearchShadingWords() {
        return searchShadingWords;
    }

    public void setSearchShadingWords(String searchShadingWords) {
        this.searchShadingWords = searchShadingWords;
    }

    public int getModelType() {
        return modelType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTraceId() {
        return traceId + "";
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public List<Mix> getMix() {
        return picVideoMix;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    /**
     * Picks a cover URL in a fixed order: the first entry of pics, else the first mix item (its
     * video poster when Mix.isVideo is true, otherwise its picture URL), else poster. For example,
     * with pics empty and a first mix item of type 2 the result is that item's video.poster, and
     * with both lists empty it falls back to poster, which may be null.
     */
    public String getCurrentImg(){
        if (pics != null && pics.size() > 0 && pics.get(0) != null) {
            return pics.get(0).url;
        }
        if (picVideoMix != null && picVideoMix.size() > 0 && picVideoMix.get(0) != null) {
            Mix mix = picVideoMix.get(0);
            if (mix != null && mix.isVideo()) {
                return mix.video.poster;
            } else if (mix != null && !mix.isVideo()) {
                return mix.pic.url;
            }
        }
        return poster;
    }

    public String getWeexPath() {
        return weexPath;
    }

    public void setWeexPath(String weexPath) {
        this.weexPath = weexPath;
    }

    public String getWeexData() {
        return weexData;
    }

    public void setWeexData(String weexData) {
        this.weexData = weexData;
    }

    /**
     * Maps the type codes to the labels pic, video, live and mix; any other value, including the
     * default 0, gives an empty string.
     */
    public String getModelTypeStr(){
        if(modelType==TYPE_IMAGE){
            return "pic";
        }else if(modelType==TYPE_VIDEO){
            return "video";
        }else if(modelType==TYPE_LIVE){
            return "live";
        }else if(modelType==TYPE_MIX){
            return "mix";
        }
        return "";
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public String getItemIds() {
        return this.itemIds;
    }

    public static class Videos{
        public String mediaId;
        public String url;
        public String poster;
        public int width;
        public int height;
    }
    public static class Pics{
        public String bus;
        public String url;
        public int width;
        public int height;
        public ClipCoord clipCoord;
    }
    public static class ClipCoord{
        public int x1;
        public int y1;
        public int x2;
        public int y2;
    }
    public static class Live{
        public String liveId;
        public String anchorId;
        public String liveUrl;
        public String cover;
        public String title;
        public int roomStatus;
        public String location;
        public String distance;
        public String replayUrl;
    }

    /**
     * One element of picVideoMix; type says whether video or pic carries the data.
     */
    public static class Mix {
        public int type;
        public Videos video;
        public Pics pic;
        /**
         * Only type 2 counts as video; getCurrentImg treats every other type as a picture and
         * reads pic.
         */
        public boolean isVideo() {
            return type == TYPE_VIDEO;
        }
    }

    /**
     * Copies eleven fields from the given model, sharing the same list and Videos objects rather
     * than duplicating them. content, live, traceId, picVideoMix, playNow, frontPageName, weexPath
     * and the audit fields are left as they were.
     */
    public void updateData(UgcDataModel ugcDataModel){
        this.modelType = ugcDataModel.modelType;
        this.pics = ugcDataModel.pics;
        this.videoUrl = ugcDataModel.videoUrl;
        this.videoId = ugcDataModel.videoId;
        this.poster = ugcDataModel.poster;
        this.searchShadingWords = ugcDataModel.searchShadingWords;
        this.weexData = ugcDataModel.weexData;
        this.resourceId = ugcDataModel.resourceId;
        this.itemIds = ugcDataModel.itemIds;
        this.video = ugcDataModel.video;
        this.videoLocalPath = ugcDataModel.videoLocalPath;
    }
}
