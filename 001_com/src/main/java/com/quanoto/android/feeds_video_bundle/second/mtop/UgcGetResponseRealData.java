/*
 * One resource entry as returned by the server, with raw public fields plus getters that clean or
 * reduce them. The video list is narrowed to a single usable entry, cached in firstVideo on first
 * need and shared by all video getters. getPics drops empty pictures and getItemIds joins item ids
 * into one string.
 */
package com.quanoto.android.feeds_video_bundle.second.mtop;

import android.text.TextUtils;

import com.quanoto.android.feeds_video_bundle.second.model.UgcDataModel;
import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

import java.util.ArrayList;
import java.util.List;

public class UgcGetResponseRealData implements IMTOPDataObject {
    public String content;
    public List<UgcDataModel.Pics> pics;
    public List<Items> items;
    public String               resourceId;
    /**
     * May hold several entries; the getters only ever use the first one that ensureFirstVideo
     * accepts.
     */
    public List<UgcDataModel.Videos> video; //视频 数组 取第一个可用数据
    public UgcDataModel.Live live; //直播 对象
    public List<UgcDataModel.Mix> picVideoMix; // 图文 + 视频
    public int resourceType;
    public String cover;
    public String videoPath;
    public String traceId;
    /**
     * 100 means the audit passed, the same value UgcDataModel.isAuditError tests against.
     */
    public int auditStatus;       //  是	审核状态 100审核通过
    public String    searchShadingWords;
    public String weexPath;
    public String auditTips;

    /**
     * Null until ensureFirstVideo finds a usable entry; after that it is kept even if the video
     * list changes.
     */
    private UgcDataModel.Videos firstVideo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns null when no entry in the video list qualifies, and the same holds for getVideo,
     * getVideoId and getViewPoster.
     */
    public String getVideoUrl() {
        ensureFirstVideo();
        if (firstVideo != null) {
            return firstVideo.url;
        }

        return null;
    }

    public List<UgcDataModel.Mix> getPicVideoMix() {
        return picVideoMix;
    }

    public UgcDataModel.Videos getVideo() {
        ensureFirstVideo();

        if (firstVideo!=null){
            return firstVideo;
        }

        return null;
    }

    public UgcDataModel.Live getLive() {
        return live;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoId() {
        ensureFirstVideo();

        if (firstVideo != null) {
            return firstVideo.mediaId;
        }

        return null;
    }


    /**
     * @return 第一视频的首贴
     */
    public String getViewPoster() {
        ensureFirstVideo();

        if(firstVideo != null) {
            return firstVideo.poster;
        }

        return null;
    }

    /**
     * Builds a new list each call, never null: null entries and entries with an empty url are
     * dropped, so [A(url "x"), null, B(url "")] yields [A].
     */
    public  List<UgcDataModel.Pics> getPics() {
        List<UgcDataModel.Pics> realPics = new ArrayList<>();

        if(pics == null) {
            return realPics;
        }

        for (UgcDataModel.Pics pics1 : pics) {
            if (pics1 != null && !TextUtils.isEmpty(pics1.url)) {
                realPics.add(pics1);
            }
        }


        return realPics;
    }

    /**
     * 确保firstVideo可用
     */
    private void ensureFirstVideo() {
        // Searches only while nothing is cached, and keeps the first entry with positive height
        // and width and a non-empty mediaId or url; e.g. [width 0 with url, 720x1280 with mediaId]
        // caches the second.
        if(firstVideo == null) {
            if(video == null || video.size() <= 0) {
                return;
            }

            for(UgcDataModel.Videos videos : video) {
                if(videos != null && videos.height > 0 && videos.width > 0 &&
                        (!TextUtils.isEmpty(videos.mediaId) || !TextUtils.isEmpty(videos.url))) {
                    firstVideo = videos;
                    break;
                }
            }
        }
    }

    /**
     * Joins ids with "_" and no trailing separator, so ids a, b, c give "a_b_c", an empty list
     * gives "" and a null list gives null.
     */
    public String getItemIds() {
        if (items == null) {
            return null;
        }

        StringBuilder itemIds = new StringBuilder();

        for(int i = 0; i < items.size(); i++) {
            itemIds.append(items.get(i).itemId);

            if(i != items.size() - 1) {
                itemIds.append("_");
            }
        }

        return itemIds.toString();
    }

    /**
     * Only itemId is read from each entry, by getItemIds.
     */
    public static class Items {
        public String itemId;
    }
}
