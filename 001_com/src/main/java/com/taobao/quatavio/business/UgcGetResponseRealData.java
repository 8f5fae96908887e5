/*
 * Holds one returned resource record. Public fields keep the raw values, and helper getters pick
 * the first usable video, filter the pictures that have a URL and join the linked item ids. The
 * video getters share one cached entry, so getVideo, getVideoId, getVideoUrl and getViewPoster all
 * describe the same video.
 */
package com.taobao.quatavio.business;

import android.text.TextUtils;

import com.taobao.quatavio.widget.ugc.UgcDataModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UgcGetResponseRealData implements IMTOPDataObject {
    public int resourceType;
    public int auditStatus;
    public String auditTips;
    public String searchShadingWords;
    public String resourceId;

    /**
     * 引用关联的商品
     */
    public List<Items> items;
    public static class Items{
        public String itemId;
    }

    /**
     * 封面
     */
    public String cover;

    /**
     * 正文
     */
    public String content;

    public List<UgcDataModel.Mix> picVideoMix;
    public UgcDataModel.Live live;

    public List<UgcDataModel.Pics>  pics;

    public List<UgcDataModel.Videos>  video;
    public String weexPath;

    public String traceId;

    /**
     * Set by ensureFirstVideo, and once set it is kept even if the video list is replaced later.
     */
    private UgcDataModel.Videos firstVideo;
    /**
     * 取第一个有尺寸且有 mediaId 或 url 的视频
     */
    private void ensureFirstVideo(){
        // A miss leaves the cache null, so the list is scanned again on every later call. For
        // example, a first entry with width 0 is skipped, and a second with width 720, height 1280
        // and only a url is picked.
        if (firstVideo == null){
            if (video != null && video.size() > 0){
                for(UgcDataModel.Videos videos:video){
                    if (videos != null && videos.height > 0 && videos.width > 0){
                        if (!TextUtils.isEmpty(videos.mediaId) || !TextUtils.isEmpty(videos.url)){
                            firstVideo = videos;
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * 返回第一个有效视频
     */
    public UgcDataModel.Videos  getVideo(){
        // Returns the cached video, or null when no entry qualifies.
        ensureFirstVideo();
        if (firstVideo != null){
            return firstVideo;
        }
        return null;
    }

    public String videoPath;
    public String getVideoPath(){
        return videoPath;
    }
    public void setVideoPath(String videoPath){
        this.videoPath = videoPath;
    }
    /**
     * 视频的id
     */
    public String getVideoId(){
        ensureFirstVideo();
        if (firstVideo != null){
            return firstVideo.mediaId;
        }
        return null;
    }

    /**
     * 返回视频的地址
     */
    public String getVideoUrl(){
        ensureFirstVideo();
        if (firstVideo != null){
            return firstVideo.url;
        }
        return null;
    }
    /**
     * 返回视频的封面
     */
    public String getViewPoster(){
        ensureFirstVideo();
        if (firstVideo != null){
            return firstVideo.poster;
        }
        return null;
    }
    /**
     * 返回有 url 的图片列表
     */
    public List<UgcDataModel.Pics>  getPics(){
        // Always returns a new list, which is empty when pics is null, and drops null entries and
        // entries whose url is empty.
        List<UgcDataModel.Pics>  videos = new ArrayList<UgcDataModel.Pics>();
        if (pics == null){
            return videos;
        }
        for(UgcDataModel.Pics videoItem:pics){
            if (videoItem != null) {
                if (!TextUtils.isEmpty(videoItem.url)) {
                    videos.add(videoItem);
                }
            }
        }
        return videos;
    }

    public String getContent(){
        return content;
    }

    public void setContent(String content){
        this.content = content;
    }

    public String getItemIds(){
        // A null items list gives null and an empty list gives an empty string. Otherwise the ids
        // are joined with underscores, so ids 11, 22 and 33 become 11_22_33, and a null itemId is
        // appended as the text null.
        if (items == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0 ; i < items.size() ; i++) {
            sb.append(items.get(i).itemId);
            if (i != items.size()-1) sb.append("_");
        }
        return sb.toString();
    }

    public List<UgcDataModel.Mix> getPicVideoMix(){
        return picVideoMix;
    }


    public UgcDataModel.Live getLive() {
        return live;
    }

}
