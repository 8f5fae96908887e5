/*
 * Holds one shop activity feed entry and derives display text from it. feedDesc is split on '#'
 * into a title and a body, and getDayString cuts a timestamp down to its date. equals and hashCode
 * share id, pic, feedDesc and activityTime, so entries with those four values equal act as
 * duplicates in sets and maps.
 */
package com.taobao.quatavio.business.datatype;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShopActivity implements Serializable {
    public String tbUserId;
    public String startTime;
    public String endTime;
    public String activityTime;
    public String when;
    public String priority;
    public String feedDesc;
    public String pic;
    public String id;

    public int pictureCount;
    public String picture;

    public String actUrl;
    public String countFlag;

    // 标题是feedDesc中第一对#之间的文字
    public String getTitle() {
        // For "#Sale# today", start is 0 and end is 5, giving "Sale". With one '#' or none, end is
        // -1, so substring throws; the catch turns that into "".
        try {
            if (!TextUtils.isEmpty(feedDesc)) {
                int start = feedDesc.indexOf("#");
                int end = feedDesc.indexOf("#", start + 1);
                return feedDesc.substring(start + 1, end).trim();
            }
        } catch (Exception e) {
        }
        return "";
    }

    // 内容是feedDesc中第二个#之后的文字
    public String getContent() {
        // For "#Sale# today", nextFirst is 5, giving "today". With one '#' or none, nextFirst is
        // -1, so the whole trimmed text comes back, markers included.
        try {
            if (!TextUtils.isEmpty(feedDesc)) {
                int first = feedDesc.indexOf("#");
                int nextFirst = feedDesc.indexOf("#", first + 1);
                return feedDesc.substring(nextFirst + 1).trim();
            }
        } catch (Exception e) {
        }

        return "";

    }

    /**
     * Parses str as yyyy-MM-dd HH:mm:ss and returns only the yyyy-MM-dd part. Null or unparsable
     * input is caught and yields "".
     */
    public String getDayString(String str) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(str);
            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            return simpleDateFormat1.format(date);
        } catch (Exception e) {

        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ShopActivity)) return false;

        ShopActivity that = (ShopActivity) o;

        // Compares activityTime, feedDesc, id and pic. A null field equals only a null field.
        return TextUtils.equals(this.activityTime, that.activityTime)
                && TextUtils.equals(this.feedDesc, that.feedDesc)
                && TextUtils.equals(this.id, that.id)
                && TextUtils.equals(this.pic, that.pic);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal entries get equal hashes. A
        // null field counts as 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (pic != null ? pic.hashCode() : 0);
        result = 31 * result + (feedDesc != null ? feedDesc.hashCode() : 0);
        result = 31 * result + (activityTime != null ? activityTime.hashCode() : 0);
        return result;
    }
}
