/*
 * Bean for one list entry, built around an integer resourceType plus an optional video list,
 * picture list, live-room data, publisher account, linked product items and many display strings,
 * mostly exposed through plain getters and setters. Nested static classes hold those sub-objects,
 * so a whole entry is filled by calling setters on each level. The only methods with logic are
 * getUrl, getId and getViewPoster, and they share the firstVideo field. Each of them first calls
 * ensureFirstVideo, which picks and caches the first video entry that has a positive size and a
 * non-empty mediaId or url. getUrl falls back to the live room's rtsPullUrl when no video
 * qualifies, and getModelTypeStr turns resourceType into a short label.
 */
package com.quanoto.android.feeds_video_bundle.model;

import android.text.TextUtils;

import com.quanoto.android.feeds_video_bundle.ui.view.videolist.BaseVideoInfoBean;

import java.util.List;

/**
 * AdapterData（作为列表的Income数据）
 *
 */
public class VideoListData extends BaseVideoInfoBean {

    // 类型，图片
    public static final int TYPE_IMAGE = 1;
    // 类型，视频
    public static final int TYPE_VIDEO = 2;
    // 类型，直播
    public static final int TYPE_LIVE = 3;

    /**
     * No constant is defined for 4, so a resourceType of 4, like the default 0, gets an empty
     * label from getModelTypeStr.
     */
    public static final int TYPE_MIX = 5;

    /**
     * Defaults to 0, which matches none of the TYPE_ constants, so getModelTypeStr returns an
     * empty string until 1, 2, 3 or 5 is stored.
     */
    private int resourceType = 0;

    /**
     * Read by getUrl only when no video entry qualifies; resourceType is not consulted, so a
     * TYPE_LIVE entry that also has a qualifying video returns the video url.
     */
    private Live live;
    private String resourceId;

    private List<Pic> pics;
    private String resourceTag;
    private String publishTime;
    private String publishTimeDesc;

    /*直播片段或者回放跳转相关的字段*/
    private LiveSlice liveSlice;
    private String auditStatus;

    /**
     * Like the share and browse counts below, the liked value is kept as a string, and nothing in
     * this class converts it to a number or boolean.
     */
    private String liked;
    private String shareCount;
    private String browseCount;

    /**
     * Lazily filled cache of the chosen entry from video. It has no setter and is written only by
     * ensureFirstVideo, which leaves it unchanged once non-null, so a later setVideo call does not
     * alter what getUrl, getId or getViewPoster return.
     */
    private Video firstVideo;

    // 记录ITEMVIEW状态
    private String status;
    private PublishAccount publishAccount;
    private String pageSource;//页面来源
    private String source;
    private String contentIds;
    /**
     * Linked product entries, null until set; getItems hands back this list itself.
     */
    private List<Items> items;

    /**
     * Separate from the video posters: getViewPoster never falls back to cover when no video
     * qualifies.
     */
    private String cover;
    private String weexPath;
    /**
     * Starts null, so callers of getQueryData must handle a missing value.
     */
    private QueryData queryData = null;
    private String traceId;
    private String bizTrc;
    private String content;

    private String isTopResource;


    public String getBizTrc() {
        return bizTrc;
    }

    public void setBizTrc(String bizTrc) {
        this.bizTrc = bizTrc;
    }

    public QueryData getQueryData() {
        return queryData;
    }

    public void setQueryData(QueryData queryData) {
        this.queryData = queryData;
    }

    public String getWeexPath() {
        return weexPath;
    }

    public void setWeexPath(String weexPath) {
        this.weexPath = weexPath;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public Live getLive() {
        return live;
    }

    public void setLive(Live live) {
        this.live = live;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getSearchShadingWords() {
        return searchShadingWords;
    }

    public void setSearchShadingWords(String searchShadingWords) {
        this.searchShadingWords = searchShadingWords;
    }

    /**
     * Field declarations placed between accessors behave exactly like those at the top of the
     * class; Java resolves fields regardless of their position.
     */
    private String searchShadingWords;

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    private String likeCount;


    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Returns the stored list itself, so entries added or changed through it are still seen by
     * ensureFirstVideo as long as it has not yet chosen one.
     */
    public List<Video> getVideo() {
        return video;
    }

    /**
     * Prefers the chosen video's url. For example, with no qualifying video and a live room whose
     * rtsPullUrl is set, that pull URL is returned; with neither a qualifying video nor a live
     * room, the result is null.
     */
    @Override
    public String getUrl() {
        ensureFirstVideo();
        //只支持单个Video
        if (firstVideo != null) {
            // An entry may have been chosen for a non-empty mediaId alone, so this url can be null
            // or empty; it is returned as is and the live fallback is not tried in that case.
            return firstVideo.url;
        } else {
            //说明是直播
            if (live != null) {
                return live.rtsPullUrl;
            }
        }
        return null;
    }

    /**
     * Maps resourceType by equality: 1 gives "pic", 2 "video", 3 "live" and 5 "mix". Any other
     * value, including the default 0, gives an empty string rather than null.
     */
    public String getModelTypeStr() {
        if (resourceType == TYPE_IMAGE) {
            return "pic";
        } else if (resourceType == TYPE_VIDEO) {
            return "video";
        }else if(resourceType == TYPE_LIVE) {
            return "live";
        }else if(resourceType == TYPE_MIX) {
            return "mix";
        }
        return "";
    }

    /**
     * Returns the chosen video's mediaId, or null when no entry qualified. Unlike getUrl it never
     * looks at live, and a video chosen only for its url yields its mediaId as stored, which may
     * be null or empty.
     */
    @Override
    public String getId() {
        ensureFirstVideo();
        //只支持单个Video
        return firstVideo != null ? firstVideo.mediaId : null;
    }

    /**
     * Uses the same cached entry as getUrl and getId, so all three describe one video; returns
     * null when none qualified.
     */
    public String getViewPoster() {
        ensureFirstVideo();
        return firstVideo != null ? firstVideo.poster : null;
    }

    /**
     * Replaces the list but not firstVideo, so an entry already chosen from an earlier list stays
     * in effect.
     */
    public void setVideo(List<Video> video) {
        this.video = video;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Source list scanned by ensureFirstVideo; it may be null or empty, or hold null entries, and
     * the scan skips each of these cases.
     */
    private List<Video> video;

    /**
     * One picture of pics. Width and height are primitive ints, so they read 0 when never set.
     */
    public static class Pic {
        private String url;
        private String fileId;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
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

        private int width;
        private int height;
    }




    public @interface ModelType {
    }

    /**
     * Live-room data, held entirely as strings. Within this class only rtsPullUrl is read, by
     * getUrl through direct field access.
     */
    public static class Live {

        private String liveUrl;
        private String anchorId;
        private String location;
        private String liveId;
        private String roomStatus;
        private String replayUrl;
        private String title;
        private String rtsPullUrl;
        private String accountName;

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public void setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getReplayUrl() {
            return replayUrl;
        }

        public void setReplayUrl(String replayUrl) {
            this.replayUrl = replayUrl;
        }

        public String getRoomStatus() {
            return roomStatus;
        }

        public void setRoomStatus(String roomStatus) {
            this.roomStatus = roomStatus;
        }

        public String getRtsPullUrl() {
            return rtsPullUrl;
        }

        public void setRtsPullUrl(String rtsPullUrl) {
            this.rtsPullUrl = rtsPullUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One entry of video. The outer class reads its url, width, height, mediaId and poster fields
     * directly, which Java allows because private members of a nested class are visible to the
     * enclosing class. Renaming them means changing ensureFirstVideo, getUrl, getId and
     * getViewPoster as well.
     */
    public static class Video {
        private String url;
        private String fileId;//视频的fileId
        private String poster;
        /**
         * Together with height, must be above 0 for ensureFirstVideo to pick this entry. Because
         * an int defaults to 0, an entry whose size was never set is never chosen.
         */
        private int width;
        private int height;
        /**
         * Returned by the outer getId. A non-empty value here, with a positive size, is enough for
         * selection even when url is empty.
         */
        private String mediaId;
        private String posterFileId;

        public String getPosterFileId() {
            return posterFileId;
        }

        public void setPosterFileId(String posterFileId) {
            this.posterFileId = posterFileId;
        }


        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }


        public String getPoster() {
            return poster;
        }

        public void setPoster(String poster) {
            this.poster = poster;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Publisher data. Flags such as isFollowed, isOwner, anchorOnLive and guider are plain
     * strings; nothing here converts or checks them, so their format is whatever the setters
     * receive.
     */
    public static class PublishAccount {
        private String name;
        private String id;
        private String imageUrl;
        private String encryptedTbUserId;
        private String mainPageUrl;

        private String imId;
        private String isFollowed;
        private String anchorOnLive;

        public String getAnchorOnLive() {
            return anchorOnLive;
        }

        public void setAnchorOnLive(String anchorOnLive) {
            this.anchorOnLive = anchorOnLive;
        }

        public String getGuider() {
            return guider;
        }

        public void setGuider(String guider) {
            this.guider = guider;
        }

        private String guider;

        public String getIsOwner() {
            return isOwner;
        }

        public void setIsOwner(String isOwner) {
            this.isOwner = isOwner;
        }

        private String isOwner;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEncryptedTbUserId() {
            return encryptedTbUserId;
        }

        public void setEncryptedTbUserId(String encryptedTbUserId) {
            this.encryptedTbUserId = encryptedTbUserId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMainPageUrl() {
            return mainPageUrl;
        }

        public void setMainPageUrl(String mainPageUrl) {
            this.mainPageUrl = mainPageUrl;
        }

        public String getImId() {
            return imId;
        }

        public void setImId(String imId) {
            this.imId = imId;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Pair of anchorId and liveId held in the outer liveSlice field. It is independent of Live,
     * and nothing in this class compares the two.
     */
    public static class LiveSlice {
        private String anchorId;
        private String liveId;

        public String getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public PublishAccount getPublishAccount() {
        return publishAccount;
    }

    public void setPublishAccount(PublishAccount publishAccount) {
        this.publishAccount = publishAccount;
    }

    /**
     * Kept as a string like the other flags; this class never reads it to choose between liveSlice
     * and live.
     */
    public String getIsLiveSliceResource() {
        return isLiveSliceResource;
    }

    public void setIsLiveSliceResource(String isLiveSliceResource) {
        this.isLiveSliceResource = isLiveSliceResource;
    }

    private String isLiveSliceResource;

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    private String contentType;

    public String getIsTopResource() {
        return isTopResource;
    }

    public void setIsTopResource(String isTopResource) {
        this.isTopResource = isTopResource;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTimeDesc() {
        return publishTimeDesc;
    }

    public void setPublishTimeDesc(String publishTimeDesc) {
        this.publishTimeDesc = publishTimeDesc;
    }

    public String getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(String browseCount) {
        this.browseCount = browseCount;
    }

    public LiveSlice getLiveSlice() {
        return liveSlice;
    }

    public void setLiveSlice(LiveSlice liveSlice) {
        this.liveSlice = liveSlice;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getPageSource() {
        return pageSource;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public String getResourceTag() {
        return resourceTag;
    }

    public void setResourceTag(String resourceTag) {
        this.resourceTag = resourceTag;
    }

    public String getContentIds() {
        return contentIds;
    }

    public void setContentIds(String contentIds) {
        this.contentIds = contentIds;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public int getResourceType() {
        return resourceType;
    }

    /**
     * Accepts any int without checking it against the TYPE_ constants. An unmatched value only
     * affects getModelTypeStr, which then returns an empty string.
     */
    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One linked product in items. Its sub-objects ShopInfo, PriceArea, StoreInfo and the MarkArea
     * list are not initialized, so each may be null.
     */
    public static class Items {
        private String brandName;
        private List<MarkArea> markArea;
        private ShopInfo shopInfo;
        private String firstPic;
        private PriceArea priceArea;
        private StoreInfo storeInfo;
        private String mpItemId;
        private String itemId;
        private String title;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public List<MarkArea> getMarkArea() {
            return markArea;
        }

        public void setMarkArea(List<MarkArea> markArea) {
            this.markArea = markArea;
        }

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfo shopInfo) {
            this.shopInfo = shopInfo;
        }

        public String getFirstPic() {
            return firstPic;
        }

        public void setFirstPic(String firstPic) {
            this.firstPic = firstPic;
        }

        public PriceArea getPriceArea() {
            return priceArea;
        }

        public void setPriceArea(PriceArea priceArea) {
            this.priceArea = priceArea;
        }

        public StoreInfo getStoreInfo() {
            return storeInfo;
        }

        public void setStoreInfo(StoreInfo storeInfo) {
            this.storeInfo = storeInfo;
        }

        public String getMpItemId() {
            return mpItemId;
        }

        public void setMpItemId(String mpItemId) {
            this.mpItemId = mpItemId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Shop data for one item: six string fields, all null until set, with no link between id
         * and outerShopNo enforced here.
         */
        public static class ShopInfo {
            private String bus;
            private String name;
            private String logo;
            private String floorName;
            private String id;
            private String outerShopNo;

            public String getBus() {
                return bus;
            }

            public void setBus(String bus) {
                this.bus = bus;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getFloorName() {
                return floorName;
            }

            public void setFloorName(String floorName) {
                this.floorName = floorName;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }


            public String getOuterShopNo() {
                return outerShopNo;
            }

            public void setOuterShopNo(String outerShopNo) {
                this.outerShopNo = outerShopNo;
            }

        }

        /**
         * Prices and colors are stored as strings, so no number or color parsing happens in this
         * class; callers format or parse them themselves.
         */
        public static class PriceArea {
            private String price;
            private String priceColor;
            private String priceMarkColor;
            private String scribePrice;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPriceColor() {
                return priceColor;
            }

            public void setPriceColor(String priceColor) {
                this.priceColor = priceColor;
            }

            public String getPriceMarkColor() {
                return priceMarkColor;
            }

            public void setPriceMarkColor(String priceMarkColor) {
                this.priceMarkColor = priceMarkColor;
            }

            public String getScribePrice() {
                return scribePrice;
            }

            public void setScribePrice(String scribePrice) {
                this.scribePrice = scribePrice;
            }
        }

        public static class StoreInfo {
            /**
             * Boxed Double, so an absent position can stay null. Unboxing a null value to double
             * throws NullPointerException, so check it before any arithmetic.
             */
            private Double posX;
            private Double posY;
            private String storeNo;

            private String cityName;

            private String name;

            private String id;


            public Double getPosX() {
                return posX;
            }

            public void setPosX(Double posX) {
                this.posX = posX;
            }

            public Double getPosY() {
                return posY;
            }

            public void setPosY(Double posY) {
                this.posY = posY;
            }

            public String getStoreNo() {
                return storeNo;
            }

            public void setStoreNo(String storeNo) {
                this.storeNo = storeNo;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * One marker in markArea: display text plus color, border color and markType strings, all
         * null until set.
         */
        static public class MarkArea {
            private String borderColor;
            private String color;
            private String markType;
            private String text;

            public String getBorderColor() {
                return borderColor;
            }

            public void setBorderColor(String borderColor) {
                this.borderColor = borderColor;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getMarkType() {
                return markType;
            }

            public void setMarkType(String markType) {
                this.markType = markType;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

    // - 判断视频
    private void ensureFirstVideo() {
        // Runs only while nothing is cached. When no entry qualifies, firstVideo stays null, so
        // every call to getUrl, getId or getViewPoster walks the whole list again.
        if (firstVideo == null) {//已经选好了就不再重新选
            // A null list and an empty list both leave firstVideo null, and the getters then fall
            // through to their null or live results.
            if (video != null && video.size() > 0) {
                for (Video videoIt : video) {
                    // TextUtils.isEmpty is true for both null and "". Example: for entries [null,
                    // {width 0, height 720, url "a"}, {width 1280, height 720, mediaId "", url
                    // "b"}], the first is skipped as null and the second for zero width. The third
                    // is chosen because its url is non-empty, so getUrl then returns "b" and getId
                    // returns "".
                    if ((videoIt != null) && videoIt.height > 0 && videoIt.width > 0
                            && (!TextUtils.isEmpty(videoIt.mediaId) || !TextUtils.isEmpty(videoIt.url))) {
                        // 取第一个有尺寸且有mediaId或url的Video
                        firstVideo = videoIt;
                        // Stopping at the first match makes list order the priority; later
                        // qualifying entries are ignored.
                        break;
                    }
                }
            }
        }
    }
}
