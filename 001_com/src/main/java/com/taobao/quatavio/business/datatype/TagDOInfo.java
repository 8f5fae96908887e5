/*
 * Tag record whose JSON attributes string is also parsed into coordinates and a logo when set
 * through setAttributes.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

import org.json.JSONObject;

public class TagDOInfo implements Serializable {

    public int id;
    public long tagId;              //话题ID
    public int tagType;            //话题类型
    public String cityId;
    /**
     * Boxed Doubles; setAttributes fills longitude and latitude, while distance is not set
     * anywhere in this class.
     */
    public Double distance;
    public Double longitude;
    public Double latitude;
    public String tagName;
    public int feedCount;           //话题下的笔记数
    public int likeCount;
    public int status;
    public int countFlag;
    public String attributes;
    public long outId;                //话题所属的活动id潮流：vip活动ID
    public boolean isLike;
    public String lifeCycleLogo;

    public void setAttributes(String attributes) {
        this.attributes = attributes;
        try {
            // With org.json, keys that are absent give NaN from optDouble and "" from optString.
            // Text that is not valid JSON throws here, so the raw string is kept but the earlier
            // parsed values stay.
            JSONObject jsonObject = new JSONObject(attributes);
            latitude = jsonObject.optDouble("lat");
            longitude = jsonObject.optDouble("lng");
            lifeCycleLogo = jsonObject.optString("lifeCycleLogo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
