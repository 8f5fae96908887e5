/*
 * Keeps a record of first-screen ads already shown, as resource id and show time pairs, and
 * converts it to and from text like "r1:t1,r2:t2". parse builds a new object from that text
 * through appendAlreadyShowAd. toString writes the queue back in iteration order, so its output
 * can be fed to parse again.
 */
package com.taobao.quatavio.business.datatype;

import android.text.TextUtils;

import com.taobao.quatavio.LimitedQueue;

import java.io.Serializable;
import java.util.Queue;

/**
 * 格式：resId:showTime,resId:showTime,resId:showTime
 */
public class AlreadyShowFirstScreenAdInfo implements Serializable {

    /**
     * Created as a LimitedQueue with the argument 20; appendAlreadyShowAd is the only method here
     * that adds to it.
     */
    Queue<AdInfo> alreadyShowList = new LimitedQueue<>(20);

    public static class AdInfo implements Serializable {
        private String resId;
        private String showTime;

        public AdInfo(String resId, String showTime) {
            this.resId = resId;
            this.showTime = showTime;
        }

        public String getResId() {
            return resId;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        @Override
        public String toString() {
            return resId + ":" + showTime;
        }
    }

    public void appendAlreadyShowAd(AdInfo adInfo) {
        alreadyShowList.add(adInfo);
    }

    /**
     * Never returns null: null or empty input gives an object with an empty queue, and any
     * malformed pair is skipped rather than failing the whole parse.
     */
    public static AlreadyShowFirstScreenAdInfo parse(String alreadyShowInfoStr) {
        AlreadyShowFirstScreenAdInfo object = new AlreadyShowFirstScreenAdInfo();
        if(TextUtils.isEmpty(alreadyShowInfoStr)) {
            return object;
        }
        String[] arr = alreadyShowInfoStr.split(AD_REGEX);
        if(arr != null && arr.length > 0) {
            for(String ads : arr) {
                // String.split drops trailing empty parts, so "a:" yields one part and "a:1:2"
                // yields three; the length check below rejects both.
                String[] ad = ads.split(ATTR_REGEX);
                // Example: "a:1,b,:2,c:3" keeps a:1 and c:3, since "b" has one part and ":2" has
                // an empty id.
                if(ad != null
                        && ad.length == 2
                        && !TextUtils.isEmpty(ad[0])
                        && !TextUtils.isEmpty(ad[1])) {
                    object.appendAlreadyShowAd(new AdInfo(ad[0], ad[1]));
                }
            }
        }
        return object;
    }

    private static final String AD_REGEX = ",";
    private static final String ATTR_REGEX = ":";

    @Override
    public String toString() {
        StringBuilder alreadyShowInfoStr = new StringBuilder();
        for(AdInfo adInfo : alreadyShowList) {
            if(adInfo != null) {
                // A comma is written only between entries that are actually written, so null
                // entries leave no empty slot.
                if(alreadyShowInfoStr.length() != 0) {
                    alreadyShowInfoStr.append(AD_REGEX);
                }
                alreadyShowInfoStr.append(adInfo.toString());
            }
        }
        return alreadyShowInfoStr.toString();
    }
}
