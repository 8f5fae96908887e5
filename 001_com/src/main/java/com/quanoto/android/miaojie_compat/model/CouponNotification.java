/*
 * Holds a coupon reminder that can be passed through a Parcel and is also declared Serializable.
 * Its identity is an int id built from string hash codes, and equals and hashCode compare only
 * that id. The full constructor parses startTime, moves it three minutes earlier, then shifts it
 * by CouponNotificationUtil's adjust difference to get remindTime. setTarget stores the
 * notification intent as URI text together with ticker, title and text. getmNotificationIntent
 * rebuilds an Intent, preferring navUrl, then that stored URI, then a default coupon detail link.
 */
package com.quanoto.android.miaojie_compat.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quanoto.android.miaojie_compat.util.CouponNotificationUtil;
import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotification implements Parcelable,Serializable {

    /**
     * Notification identity; because equals and hashCode use only this, two coupons whose key
     * strings share a hash code count as equal.
     */
    private int id;

    private String userId;

    private String ticketId;

    private String ticketName;
    /**
     * 本地提醒时间 = startTime 提前3分钟，再加上服务器和本地时间差
     */
    private String remindTime;
    /**
     * 服务器原始开始时间
     */
    private String startTime;

    private long mallId;

    private String navUrl;

    private int isWeexFunc;

    /**
     * Intent stored by setTarget as toUri(0) text, used by getRealUrl only when navUrl is empty.
     */
    private String mIntentUri;

    private String mTicker;

    private String mContentTitle;

    private String mContentText;


    /**
     * 3*60*1000 = 180000 milliseconds.
     */
    private static final long ThreeMinuteMills = 3*60*1000;

    /**
     * One pattern is used both to parse and to format, so remindTime and startTime strings share
     * it; it uses the default time zone.
     */
    private static final DateFormat DataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Rebuilds instances through the private Parcel constructor, which reads fields in write
     * order.
     */
    public static final Creator<CouponNotification> CREATOR = new Creator<CouponNotification>() {
        @Override
        public CouponNotification createFromParcel(Parcel parcel) {
            return new CouponNotification(parcel);
        }

        @Override
        public CouponNotification[] newArray(int size) {
            return  new CouponNotification[size];
        }
    };


    public CouponNotification() {}

    /**
     * id is the hash code of the given string; a null string throws.
     */
    public CouponNotification(String id) {
        this.id = id.hashCode();
    }

    /**
     * id comes from userId + ticketId, so a null part contributes the text "null": userId null
     * with ticketId "7" hashes "null7".
     */
    public CouponNotification(String userId, String ticketId) {
        this.userId = userId;
        this.ticketId = ticketId;
        this.id = getIdValue();
    }

    /**
     * Example: a start at 12:10:00 on some day yields 12:07:00, and an adjust difference of 60000
     * ms makes remindTime 12:08:00.
     */
    public CouponNotification(long mallId, String userId,
                              String ticketId, String ticketName,
                              String startTime, String navUrl) {
        this.mallId =  mallId;
        this.userId = userId;
        this.ticketId = ticketId;
        this.ticketName = ticketName;
        this.startTime = startTime;
        this.id = getIdValue();
        // An empty or unparsable startTime leaves remindTime null.
        if(!TextUtils.isEmpty(startTime)){
            String time = getRemindTime(startTime);
            if (time != null) {
                this.remindTime = getRealRemindTime(time,
                        CouponNotificationUtil.getAdjustTimeDiffer());
            }
        }
        this.navUrl = navUrl;

    }

    /**
     * The intent is kept as text so it can be written to the parcel with the other strings.
     */
    public void setTarget(Intent intent,String ticker,String title,String content){
        mIntentUri = intent.toUri(0);
        mTicker = ticker;
        mContentTitle = title;
        mContentText = content;
    }

    /**
     * Here remainTime is taken as the reminder itself: only the adjust difference is added, with
     * no three-minute shift. startTime copies the result, content fills both ticketName and title,
     * and ticker becomes the content text. A null ticketId throws.
     */
    public CouponNotification(String ticketId,
                              String remainTime, String content,
                              String ticker, String url) {
        this.id = ticketId.hashCode();
        this.remindTime = getRealRemindTime(remainTime,
                CouponNotificationUtil.getAdjustTimeDiffer());
        this.startTime = this.remindTime;
        this.ticketName = content;
        this.mContentTitle = content;
        this.mContentText = ticker;
        this.navUrl = url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Field order here must match the private Parcel constructor exactly; a mismatch shifts
        // every later value into the wrong field.
        parcel.writeInt(id);
        parcel.writeInt(isWeexFunc);
        parcel.writeString(userId);
        parcel.writeString(ticketId);
        parcel.writeString(ticketName);
        parcel.writeString(remindTime);
        parcel.writeString(startTime);
        parcel.writeLong(mallId);
        parcel.writeString(navUrl);
        parcel.writeString(mIntentUri);
        parcel.writeString(mTicker);
        parcel.writeString(mContentTitle);
        parcel.writeString(mContentText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private CouponNotification(Parcel parcel) {
        this.id = parcel.readInt();
        this.isWeexFunc = parcel.readInt();
        this.userId = parcel.readString();
        this.ticketId = parcel.readString();
        this.ticketName = parcel.readString();
        this.remindTime = parcel.readString();
        this.startTime = parcel.readString();
        this.mallId = parcel.readLong();
        this.navUrl = parcel.readString();
        this.mIntentUri = parcel.readString();
        this.mTicker = parcel.readString();
        this.mContentTitle = parcel.readString();
        this.mContentText = parcel.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getIsWeexFunc() {
        return isWeexFunc;
    }

    public void setIsWeexFunc(int isWeexFunc) {
        this.isWeexFunc = isWeexFunc;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    public long getMallId() {
        return mallId;
    }

    public void setMallId(long mallId) {
        this.mallId = mallId;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    /**
     * Preference order is navUrl, then mIntentUri, then a coupon detail link built from ticketId,
     * which becomes "null" in the link if ticketId is unset.
     */
    public String getRealUrl(){
        String url = mIntentUri;
        if(!TextUtils.isEmpty(navUrl))
            url = navUrl;
        if(TextUtils.isEmpty(url)){
            url = "miaojie://coupon/detail?snapshotId=" + getTicketId();
        }
        return url;
    }

    /**
     * The parsed intent is limited to this app's package and carries the chosen URL in
     * "arg_bundle_url"; if parsing fails, an empty Intent is returned.
     */
    public Intent getmNotificationIntent() {
        Intent intent;
        try {
            String urlString = getRealUrl();
            intent = Intent.parseUri(urlString, 0);
            intent.setPackage(IntimeRuntime.getApplication().getPackageName());
            intent.putExtra("arg_bundle_url", urlString);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            intent = new Intent();
        }
        return intent;
    }

    public String getmTicker() {
        return mTicker;
    }

    public String getmContentTitle() {
        return mContentTitle;
    }

    public String getmContentText() {
        return mContentText;
    }

    public void setmContentTitle(String title) {
        this.mContentTitle = title;
    }

    public void setmContentText(String s) {
        this.mContentText = s;
    }

    public String getmIntentUri() {
        return mIntentUri;
    }

    public void setmIntentUri(String mIntentUri) {
        this.mIntentUri = mIntentUri;
    }

    @Override
    public String toString() {
        return "CouponNotification{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", remindTime='" + remindTime + '\'' +
                ", startTime='" + startTime + '\'' +
                ", mallId='" + mallId + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CouponNotification)) return false;

        CouponNotification notification = (CouponNotification) o;
        return id == notification.id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    private int getIdValue() {
        return (userId + ticketId).hashCode();
    }

    /**
     * Returns the start minus 180000 ms in the same pattern, or null if the text does not parse.
     */
    private String getRemindTime(String startTime) {
        try {
            Date date = DataFormat.parse(startTime);
            long remindTime = date.getTime() - ThreeMinuteMills;
            return DataFormat.format(new Date(remindTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds differ milliseconds to the parsed time; a ParseException is swallowed and gives null.
     */
    public String getRealRemindTime(String localTime, long differ){
        String realRemindTime = null;
        try {
            long times = DataFormat.parse(localTime).getTime() + differ;
            realRemindTime = DataFormat.format(new Date(times));
        } catch (ParseException e) {
            //ignore
        }
        return realRemindTime;
    }

    /**
     * isStartTime is not read, so this gives the same result as the two-argument version.
     */
    public String getRealRemindTime(String localTime, long differ,boolean isStartTime){
        String realRemindTime = null;
        try {
            long times = DataFormat.parse(localTime).getTime() + differ;
            realRemindTime = DataFormat.format(new Date(times));
        } catch (ParseException e) {
            //ignore
        }
        return realRemindTime;
    }

}
