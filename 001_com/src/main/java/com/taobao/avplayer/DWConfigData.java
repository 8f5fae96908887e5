/*
 * Wraps a video configuration JSONObject and answers lookups on it. The "ad" object is parsed once
 * in the constructor into a DWAdObject, which backs the begin, end and pause ad getters. A
 * "$"-prefixed reference selects an entry of jsTemplates. extendsParam supplies a play duration
 * and per-network video sizes as ints. Each numeric field is read through toString and used only
 * when it is all digits; otherwise the getter returns 0.
 */
package com.taobao.avplayer;

import android.text.TextUtils;

import com.taobao.avplayer.core.protocol.DWAdObject;
import com.taobao.avplayer.core.protocol.DWTimelineObject;

import org.json.JSONObject;

class DWConfigData {

    private JSONObject mData;
    private DWAdObject mAdObject;
    /**
     * With null data, mAdObject stays null, so all three ad getters return null instead of
     * failing.
     */
    DWConfigData(JSONObject jsonData) {
        this.mData = jsonData;
        if (this.mData != null) {
            mAdObject = new DWAdObject(getJson("ad", mData));
        }
    }

    private JSONObject getJsTemplates() {
        return mData.optJSONObject("jsTemplates");
    }

    /**
     * Returns null when the key, the object or the value is missing. A value that is present is
     * cast, so it has to be a JSONObject.
     */
    private JSONObject getJson(String key, JSONObject jsonObj) {
        JSONObject json = null;
        if (key != null && jsonObj != null) {
            Object obj = jsonObj.opt(key);
            if (obj != null) {
                json = (JSONObject) obj;
            }
        }
        return json;
    }

    /**
     * The begin, end and pause getters all delegate to the DWAdObject built in the constructor,
     * guarded only by its null check.
     */
    DWTimelineObject getBeginAD() {
        if (mAdObject != null) {
            return mAdObject.getBeginAd();
        } else {
            return null;
        }
    }

    DWTimelineObject getEndAD() {
        if (mAdObject != null) {
            return mAdObject.getEndAd();
        } else {
            return null;
        }
    }

    /**
     * 根据以"$"开头的引用名从jsTemplates中取出对应的js模板内容
     */
    String getJsTemplate(String refId) {
        String jsTemplate = null;
        // Only refs that start with "$" are looked up, using the name after the "$": "$intro"
        // reads key "intro". A ref without "$" gives null. A "$" ref that is missing from
        // jsTemplates gives the empty string that optString returns for absent keys.
        if (!TextUtils.isEmpty(refId) && refId.startsWith("$")) {
            JSONObject json = getJsTemplates();
            if (json != null && json.optString(refId.substring(1)) != null) {
                jsTemplate = json.optString(refId.substring(1));
            }
        }

        return jsTemplate;
    }

    DWTimelineObject getPauseAD() {
        if (mAdObject != null) {
            return mAdObject.getPauseAd();
        } else {
            return null;
        }
    }

    /**
     * 读取extendsParam中的videoDuraion，无效时返回0
     */
    public int getVideoPlayTimes() {
        int result = 0;
        // When extendsParam is absent, opt returns null and the result stays 0. A value that is
        // present is cast, so it must be a JSONObject.
        Object extendsParam = mData.opt("extendsParam");
        if (extendsParam != null) {
            String videoPlayTimes = "0";
            // A value of 30 or "30" both become "30" through toString and parse to 30. "30.5" or
            // "-1" fail isDigitsOnly, so the result stays 0.
            Object dimension = ((JSONObject) extendsParam).opt("videoDuraion");
            if (dimension != null) {
                videoPlayTimes = dimension.toString();
            }
            if (!TextUtils.isEmpty(videoPlayTimes) && TextUtils.isDigitsOnly(videoPlayTimes)) {
                result = Integer.parseInt(videoPlayTimes);
            }
        }

        return result;
    }

    /**
     * 读取extendsParam.videoSize中对应网络类型的值，无效时返回0
     */
    public int getVideoSize(String netWork) {
        int result = 0;
        Object extendsParam = mData.opt("extendsParam");
        if (extendsParam != null) {
            Object videoSize = ((JSONObject) extendsParam).opt("videoSize");
            // If videoSize is missing or is not an object, 0 is returned.
            if (null != videoSize && videoSize instanceof JSONObject) {
                // Starts as "0", so a missing key for the chosen network parses to 0.
                String sizeValue = "0";
                // Each case reads the key equal to netWork, so the match is case-sensitive. "4G"
                // with videoSize {"4G": 2048} gives 2048, while "wifi" or any other string matches
                // no case and returns 0.
                switch (netWork) {
                    case "2G":
                        Object size2G = ((JSONObject) videoSize).opt("2G");
                        if (size2G != null) {
                            sizeValue = size2G.toString();
                        }
                        if (!TextUtils.isEmpty(sizeValue) && TextUtils.isDigitsOnly(sizeValue)) {
                            result = Integer.parseInt(sizeValue);
                        }
                        break;
                    case "3G":
                        Object size3G = ((JSONObject) videoSize).opt("3G");
                        if (size3G != null) {
                            sizeValue = size3G.toString();
                        }
                        if (!TextUtils.isEmpty(sizeValue) && TextUtils.isDigitsOnly(sizeValue)) {
                            result = Integer.parseInt(sizeValue);
                        }
                        break;
                    case "4G":
                        Object size4G = ((JSONObject) videoSize).opt("4G");
                        if (size4G != null) {
                            sizeValue = size4G.toString();
                        }
                        if (!TextUtils.isEmpty(sizeValue) && TextUtils.isDigitsOnly(sizeValue)) {
                            result = Integer.parseInt(sizeValue);
                        }
                        break;
                    case "5G":
                        Object size5G = ((JSONObject) videoSize).opt("5G");
                        if (size5G != null) {
                            sizeValue = size5G.toString();
                        }
                        if (!TextUtils.isEmpty(sizeValue) && TextUtils.isDigitsOnly(sizeValue)) {
                            result = Integer.parseInt(sizeValue);
                        }
                        break;
                    case "WIFI":
                        Object sizeWifi = ((JSONObject) videoSize).opt("WIFI");
                        if (sizeWifi != null) {
                            sizeValue = sizeWifi.toString();
                        }
                        if (!TextUtils.isEmpty(sizeValue) && TextUtils.isDigitsOnly(sizeValue)) {
                            result = Integer.parseInt(sizeValue);
                        }
                        break;
                }
            }
        }

        return result;
    }

}
