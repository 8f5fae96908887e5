/*
 * Keeps a record of ads already shown, each a resource id paired with a show time, and converts it
 * to and from one compact string. parse reads a string like "r1:100,r2:200" into a new instance,
 * and toString writes the same comma-and-colon form back. Entries go into a LimitedQueue built
 * with a limit of 20, so the string holds at most what that queue keeps.
 */
package com.quanoto.android.startup.promotionpopup.model;

import android.text.TextUtils;

import com.taobao.quatavio.LimitedQueue;

import java.io.Serializable;
import java.util.Queue;

public class AlreadyShowFirstScreenAdInfo implements Serializable{

    private static final String AD_REGEX=",";
    private static final String ATTR_REGEX=":";

    /**
     * Insertion order of this queue is the order toString writes the entries.
     */
    Queue<AdInfo> alreadyShowList = new LimitedQueue<>(20);


    public void appendAlreadyShowAd(AdInfo item){
        alreadyShowList.add(item);
    }

    /**
     * Never returns null: null or empty input gives an empty instance, and each comma-separated
     * piece is added only if it splits into exactly two non-empty parts. For example,
     * "a:1,b,c:2:3,d:4" keeps a:1 and d:4.
     */
    public static AlreadyShowFirstScreenAdInfo parse(String encodeStr){
        AlreadyShowFirstScreenAdInfo info = new AlreadyShowFirstScreenAdInfo();
        if (TextUtils.isEmpty(encodeStr)){
            return info;
        }
        String[] adsArr = encodeStr.split(AD_REGEX);
        if (adsArr == null || adsArr.length <= 0){
            return info;
        }
        for (String s : adsArr) {
            String[] split = s.split(ATTR_REGEX);
            // A piece such as "a:" splits to ["a"] because trailing empty strings are dropped, so
            // it fails the length check and is skipped.
            if (split == null || split.length != 2 || TextUtils.isEmpty(split[0]) || TextUtils.isEmpty(split[1]))continue;
            info.appendAlreadyShowAd(new AdInfo(split[0],split[1]));
        }
        return info;
    }

    @Override
    public String toString() {
        // Writes entries in queue order, skipping nulls and putting a comma only between items. A
        // resId or showTime containing ',' or ':' will not parse back into the same entry.
        StringBuilder sb = new StringBuilder();
        for (AdInfo item : alreadyShowList) {
            if (item == null)continue;
            if (sb.length()!=0){
                sb.append(AD_REGEX);
            }
            sb.append(item.toString());
        }
        return sb.toString();
    }

    public static class AdInfo implements Serializable{
        private String resId;
        private String showTime;

        public AdInfo(String resId, String showTime) {
            this.resId = resId;
            this.showTime = showTime;
        }

        public String getResId() {
            return resId;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        @Override
        public String toString() {
            return resId+ATTR_REGEX+showTime;
        }
    }
}
