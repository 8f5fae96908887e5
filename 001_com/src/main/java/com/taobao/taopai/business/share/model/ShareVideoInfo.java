/*
 * Serializable record of one video publication, holding local file paths, upload results, text,
 * business and topic codes, goods links and frame geometry. Its fields are public and are written
 * directly by other classes such as PublishInfoBuilder. getAspect turns width and height into a
 * ratio string, and setAspectRatio fills them in from an aspect mode. Equality and hashing depend
 * only on the local cover path, so two infos that share a cover count as the same entry in
 * hash-based collections even when their videos differ.
 */
package com.taobao.taopai.business.share.model;

import com.taobao.taopai.business.request.location.LocationInfo;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareVideoInfo implements Serializable {

    private static final long serialVersionUID = -727433472766565251L;
    public static final int VIDEO_TYPE_DEFAULT = 0;               //视频发布默认为0   素材为 1
    public static final int VIDEO_TYPE_MATERIAL = 1;               //视频发布默认为0   素材为 1
    public AudioTrack audioTrack;
    public String shareUrl;
    public String videoId;
    public String coverUrl;
    public String fileId;
    public String fileUrl;
    public String mTitle;
    public String mContent;
    /**
     * Being transient, these three timestamps are skipped by Java serialization and read back as
     * 0.
     */
    public transient long publishStartTime;
    public transient long videoUploadStartTime;
    public transient long posterUploadStartTime;
    public String session;
    public String itemIds;
    /**
     * Null unless set; PublishInfoBuilder's constructor puts an empty list here.
     */
    public List<String> mTags;
    public int mDuration;
    public int videoType;

    public String mLocalVideoPath;
    public String mLocalVideoCoverPath;

    public String srcScene;
    public String bizScene;
    public String topicBizType;
    public String topicId;
    public String topicBizId;
    public String mBizType;
    public String mUploadVideoBizCode;
    public String contentBitCode;
    /**
     * Starts as an empty string rather than null, although PublishInfoBuilder.initialize copies
     * whatever value the params hold.
     */
    public String templateId = "";
    public String rippleType = "itemRelation";

    public LocationInfo locationInfo;
    public boolean aiRecommend;
    public String activityId;
    public String tagName = "";

    public String recommondIds;
    public int width;
    public int height;
    public Map<String, String> urlParams;
    public boolean uploadCover = true;
    public String cpcItemIds;
    public boolean publishWeitao = false;
    public HashMap<String,String> extendParams = new HashMap<>();


    /**
     * Two infos are equal when their local cover paths are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (null == obj || ShareVideoInfo.class != obj.getClass()) {
            return false;
        }
        ShareVideoInfo shareVideoBO = (ShareVideoInfo) obj;
        if (this.mLocalVideoCoverPath != null) {
            return this.mLocalVideoCoverPath.equals(shareVideoBO.mLocalVideoCoverPath);
        } else {
            return shareVideoBO.mLocalVideoCoverPath == null;
        }
    }

    public String getAspect(){
        // Both sides must be positive, and the ratio is not reduced: 720 by 1280 gives "720:1280",
        // while a zero or negative side falls back to "1:1".
        if (width>0&&height>0){
            return width+":"+height;
        }else {
            return "1:1";
        }
    }

    @Override
    public int hashCode() {
        // Matches equals: equal cover paths give equal hashes, and a null path hashes to 0.
        return (this.mLocalVideoCoverPath != null ?
                this.mLocalVideoCoverPath.hashCode() : 0);
    }

    @Deprecated
    public void setAspectRatio(int aspectRatioMode){
        // Mode 2 gives 1:1, mode 1 gives 9:16, mode 4 gives 16:9 and mode 8 gives 3:4; any other
        // mode leaves width and height unchanged.
        if (2 == aspectRatioMode){
            this.width = 1;
            this.height = 1;
        } else if(1 == aspectRatioMode){
            this.width = 9;
            this.height = 16;
        } else if(4 == aspectRatioMode){
            this.width = 16;
            this.height = 9;
        } else if(8 == aspectRatioMode){
            this.width = 3;
            this.height = 4;
        }
    }

    @Override
    public String toString() {
        // Only the two local paths and videoId are included.
        return "ShareVideoInfo{" +
                "mLocalVideoPath='" + mLocalVideoPath + '\'' +
                ", mLocalVideoCoverPath='" + mLocalVideoCoverPath + '\'' +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
