/*
 * Serializable description of a published video: uploaded file, cover, text, tags, linked items,
 * aspect ratio, location, topic and recommendation flags. The constructor is private, so instances
 * come only from the nested Builder. Its fluent setters collect values, extendParams can fill the
 * location fields from a map, and build copies everything into a new model. cover, topicId and
 * bizScene are final once built; the other fields can still change through setters or direct
 * assignment. TopicParam is a small id/type pair that the builder stores in topic as a JSON
 * string.
 */
package com.taobao.taopai.business.request.share;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoRelationshipModel implements Serializable {
    /**
     * A fixed id means Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = -7868435467254058362L;
    public String posName;//位置名称
    public String posAddress;
    public String latitude;
    public String longitude;
    public String areaCode;
    private String videoUrl; // 视频url
    private String fileId; // 上传视频后的fileId
    private int duration; //视频时长
    /**
     * Never null once built, because the constructor replaces a null builder cover with "".
     */
    @NonNull
    public final String cover; // 封面
    private String title; // 标题
    private String content; // 内容
    private List<String> tags; // 关键字列表
    private String itemIds; // 宝贝id列表
    private String aspect; // 视频宽高比，1:1,16:9,9:16

    public String topic; //话题
    /**
     * The constructor overwrites this default with the builder's value, which also defaults to
     * "itemRelation"; it only becomes null if rippleType(null) was called.
     */
    private String rippleType = "itemRelation";//视频类型("multimedia"表示合拍，"itemRelation"表示无合拍)

    public String tagName;//视频所属的标签名称
    public boolean noWeitao = false;//是否不绑定微淘

    public String recommondIds;//推荐插卡itemId
    public String cpcItemIds;//插卡ItemId

    public boolean aiRecommend;//AI绑定

    public String srcScene; // 视频发布的引导页场景
    public Map<String, String> urlParams;
    public String activityId;
    /**
     * Copied once from the builder; it is null unless setTopicId was called.
     */
    public final String topicId;
    public final String bizScene;//业务场景

    public String getAspect() {
        return this.aspect;
    }

    // 描述
    public String getContent() {
        return this.content;
    }

    public int getDuration() {
        return this.duration;
    }

    public String getFileId() {
        return this.fileId;
    }

    public String getItemIds() {
        return this.itemIds;
    }

    public String getRippleType() {
        return rippleType;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setAspect(String aspect) {
        this.aspect = aspect;
    }


    public void setContent(String content) {
        this.content = content;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public void setRippleType(String type) {
        rippleType = type;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    private VideoRelationshipModel(Builder builder) {
        setVideoUrl(builder.videoUrl);
        setFileId(builder.fileId);
        setDuration(builder.duration);
        // For example, cover(null) on the builder yields "" here, while cover("a.jpg") is kept as
        // it is.
        cover = (null == builder.cover) ? "" : builder.cover;
        setTitle(builder.title);
        setContent(builder.content);
        // The tags list is assigned by reference, so a builder reused for several builds hands the
        // same list to each model.
        setTags(builder.tags);
        setItemIds(builder.itemIds);
        setAspect(builder.aspect);
        topic = builder.topic;
        posName = builder.posName;
        posAddress = builder.posAddress;
        latitude = builder.latitude;
        longitude = builder.longitude;
        areaCode = builder.areaCode;
        rippleType = builder.rippleType;
        tagName = builder.tagName;
        this.noWeitao = builder.noWeitao;
        this.recommondIds = builder.recommondIds;
        this.cpcItemIds = builder.cpcItemIds;
        this.aiRecommend = builder.aiRecommend;// 默认 false
        this.topicId = builder.topicId;
        this.bizScene = builder.bizScene;
    }

    public static final class Builder {
        public String areaCode;
        public String tagName;
        public String recommondIds;//推荐插卡itemId
        public String cpcItemIds;//插卡ItemId
        public boolean aiRecommend;//AI绑定
        public boolean noWeitao = false;//是否不绑定微淘
        public String posName;/* 位置名称 */
        public String posAddress;/* 位置地址 */
        public String latitude;/* 纬度 */
        public String longitude;/* 经度 */
        public String topic; /* 话题 */
        public String srcScene;
        public String templateId;
        public String topicId;
        public String bizScene; /* 业务场景 */
        /**
         * Starts as an empty map in the constructor; it only becomes null if extendParams(null) is
         * called.
         */
        public HashMap<String, String> extendParams; /* 拓展map key：string 类型 value：json字符串或者string类型 */
        public String rippleType = "itemRelation";                // 视频类型("multimedia"表示合拍，"itemRelation"表示无合拍)
        private String videoUrl;
        private String fileId;
        private int duration;
        /**
         * cover, title and content default to "", so a model built without them holds empty
         * strings rather than null.
         */
        private String cover = "";
        private String title = "";
        private String content = "";
        private List<String> tags;
        private String itemIds;
        private String aspect;

        public Builder() {
            extendParams = new HashMap<>();
        }

        /**
         * Takes a boxed Boolean, so passing null throws a NullPointerException when it is unboxed.
         */
        public Builder aiRecommend(Boolean aiRecommend) {
            this.aiRecommend = aiRecommend;
            return this;
        }

        public Builder areaCode(String areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        // 视频宽高比，1:1,16:9,9:16
        public Builder aspect(String aspect) {
            this.aspect = aspect;
            return this;
        }

        public Builder bizScene(String bizScene) {
            this.bizScene = bizScene;
            return this;
        }

        public VideoRelationshipModel build() {
            // Can be called repeatedly; each call returns a new model holding the builder's
            // current values.
            return new VideoRelationshipModel(this);
        }

        // 描述
        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder cover(String cover) {
            this.cover = cover;
            return this;
        }

        public Builder cpcItemIds(String cpcItemIds) {
            this.cpcItemIds = cpcItemIds;
            return this;
        }

        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder extendParams(HashMap<String, String> extendParams) {
            this.extendParams = extendParams;
            // Only a non-empty map touches the location fields, and then it overwrites all five,
            // setting null for any missing key. A map holding only posName "A" sets posName to "A"
            // and clears latitude, longitude, posAddress and areaCode. Calling posName or the
            // other location setters after this call overrides the map; calling them before it is
            // lost.
            if (null != extendParams && !extendParams.isEmpty() && extendParams.size() > 0) {
                this.posName = extendParams.get("posName");
                this.posAddress = extendParams.get("posAddress");
                this.longitude = extendParams.get("longitude");
                this.latitude = extendParams.get("latitude");
                this.areaCode = extendParams.get("areaCode");
            }
            return this;
        }

        public Builder fileId(String fileId) {
            this.fileId = fileId;
            return this;
        }

        // 宝贝id列表
        public Builder itemIds(String itemIds) {
            this.itemIds = itemIds;
            return this;
        }

        public Builder latitude(String latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(String longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder noWeitao(boolean isNo) {
            this.noWeitao = isNo;
            return this;
        }

        public Builder posAddress(String posAddress) {
            this.posAddress = posAddress;
            return this;
        }

        public Builder posName(String posName) {
            this.posName = posName;
            return this;
        }

        public Builder recommondIds(String recommondIds) {
            this.recommondIds = recommondIds;
            return this;
        }

        public Builder rippleType(String rippleType) {
            this.rippleType = rippleType;
            return this;
        }

        public Builder setTemplateId(String templateId) {
            this.templateId = templateId;
            return this;
        }

        public Builder setTopicId(String topicId) {
            this.topicId = topicId;
            return this;
        }

        public Builder tagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        public Builder tags(List<String> tags) {
            this.tags = tags;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder topic(TopicParam topic) {
            // The topic is stored as JSON; for example, new TopicParam("1", "act") becomes
            // {"topicBizId":"1","topicBizType":"act"}.
            this.topic = JSON.toJSONString(topic);
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }
    }

    /**
     * Reaches the model only as the JSON string built in Builder.topic, never as an object.
     */
    public static class TopicParam implements Serializable {
        public String topicBizId;    // 业务id
        public String topicBizType;    // 业务类型

        public TopicParam(String topicBizId, String topicBizType) {
            this.topicBizId = topicBizId;
            this.topicBizType = topicBizType;
        }
    }

}
