/* Stand-in for the video SDK class the tree does not hold (com.taobao.avplayer): a plain data holder. See README. */
package com.taobao.avplayer.interactivelifecycle.backcover.model;

import org.json.JSONObject;

/**
 * One recommended video of the list shown after a video ends, read from its JSON object (keys
 * named as the getters); a bean made from null is the list's placeholder and answers null and 0.
 */
public class DWRecommendInfoBean {
    private final JSONObject mData;

    public DWRecommendInfoBean(JSONObject data) {
        mData = data == null ? new JSONObject() : data;
    }

    public String getUserId() {
        return mData.optString("userId", null);
    }

    public String getInteractiveVideoId() {
        return mData.optString("interactiveVideoId", null);
    }

    public String getVideoId() {
        return mData.optString("videoId", null);
    }

    public String getVideoSource() {
        return mData.optString("videoSource", null);
    }

    public String getBizFrom() {
        return mData.optString("bizFrom", null);
    }

    public String getContendId() {
        return mData.optString("contentId", null);
    }

    public String getScm() {
        return mData.optString("scm", null);
    }

    public String getPvid() {
        return mData.optString("pvid", null);
    }

    public String getCoverUrl() {
        return mData.optString("coverUrl", null);
    }

    public String getVideoTitle() {
        return mData.optString("videoTitle", null);
    }

    public long getVideoPlayTimes() {
        return mData.optLong("videoPlayTimes", 0);
    }
}
