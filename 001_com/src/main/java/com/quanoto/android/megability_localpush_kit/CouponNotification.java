/*
 * Holds one coupon reminder: the user and coupon, when to remind, what text to show and where a
 * tap should lead. It travels as a Parcelable, as Serializable and as fastjson text inside the
 * alarm broadcast. Identity is the int id alone: equals and hashCode use only it, and the alarm
 * and notification code use it as request code and notification id. Most constructors derive the
 * id from userId plus ticketId, or from a string's hashCode. The six-argument constructor sets
 * remindTime to three minutes before startTime, then shifts it by an offset from
 * CouponNotificationUtil.
 */
package com.quanoto.android.megability_localpush_kit;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.quanoto.android.runtime.environment.IntimeRuntime;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotification  implements Parcelable, Serializable {

    /**
     * Every parse and format in this class goes through this shared formatter, in the default time
     * zone.
     */
    private static final DateFormat DataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 3 × 60 × 1000 ms: getRemindTime subtracts this lead time from the start time.
     */
    private static final long ThreeMinuteMills = 180000L;

    /**
     * 本地保存id
     */
    private int id;

    /**
     * 用户id
     */
    private String userId;

    /**
     * 优惠券id
     */
    private String ticketId;

    /**
     * 优惠券名称
     */
    private String ticketName;

    /**
     * 提醒时间 yyyy-MM-dd HH:mm:ss
     */
    private String remindTime;

    private int isWeexFunc;

    private String startTime;

    private long mallId;

    private String navUrl;

    /**
     * Holds the Intent.toUri(0) form from setTarget; getRealUrl uses it only when navUrl is empty.
     */
    private String mIntentUri;
    private String mTicker;
    private String mContentTitle;
    private String mContentText;

    /**
     * The id is (userId + ticketId).hashCode(), and concatenation loses the boundary between the
     * two: ("12","345") and ("123","45") both hash "12345" and get the same id. A null part
     * becomes "null".
     */
    public CouponNotification(String userId, String ticketId) {
        this.userId = userId;
        this.ticketId = ticketId;

        this.id = getIdValue();
    }

    /**
     * Leaves every field at its default; callers such as the fastjson parser fill them through the
     * setters.
     */
    public CouponNotification() {

    }

    /**
     * remindTime is set only when startTime is non-empty and parses; otherwise it stays null, and
     * CouponAlarmUtil.getCalendar then yields no trigger time.
     */
    public CouponNotification(long mallId,String userId, String ticketId, String ticketName, String startTime,String navUrl) {
        this.mallId = mallId;
        this.userId = userId;
        this.ticketId = ticketId;
        this.ticketName = ticketName;
        this.startTime = startTime;

        this.id = getIdValue();

        // Example: a start of ... 10:00:00 becomes ... 09:57:00 in getRemindTime, and
        // getRealRemindTime then adds the offset from CouponNotificationUtil.
        if(!TextUtils.isEmpty(startTime)) {
            String strTime = getRemindTime(startTime);
            if (strTime != null) {
                this.remindTime = getRealRemindTime(strTime, CouponNotificationUtil.getAdjustTimeDiffer());
            }
        }
        this.navUrl = navUrl;
    }

    /**
     * The id is the string's hashCode, so a null id throws NullPointerException and equal strings
     * always give equal ids.
     */
    public CouponNotification(String id) {
        this.id = id.hashCode();
    }

    public void setTarget(Intent intent,String ticker, String title,String text){
        // toUri(0) flattens the intent to a string, so it can survive parcelling and JSON;
        // getmNotificationIntent later parses this form back.
        this.mIntentUri = intent.toUri(0);
        this.mTicker = ticker;
        this.mContentTitle = title;
        this.mContentText = text;
    }

    /**
     * Unlike the six-argument constructor, this one applies no three-minute lead: startTime and
     * remindTime both get the shifted strTime, and both are null when strTime does not parse. The
     * title is the ticket name.
     */
    public CouponNotification(String id, String strTime, String ticketName, String text, String navUrl) {
        this.id = id.hashCode();
        startTime = remindTime = getRealRemindTime(strTime, CouponNotificationUtil.getAdjustTimeDiffer());
        this.ticketName = ticketName;
        mContentTitle = ticketName;
        mContentText = text;
        this.navUrl = navUrl;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * must change both methods together.
     */
    private CouponNotification(Parcel in) {
        id = in.readInt();
        isWeexFunc = in.readInt();
        userId = in.readString();
        ticketId = in.readString();
        ticketName = in.readString();
        remindTime = in.readString();
        startTime = in.readString();
        mallId = in.readLong();
        navUrl = in.readString();
        mIntentUri = in.readString();
        mTicker = in.readString();
        mContentTitle = in.readString();
        mContentText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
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
     * Precedence runs navUrl if non-empty, else mIntentUri, else a coupon-detail URI built from
     * the ticket id; with an empty navUrl and mIntentUri and ticketId "42", the result ends in
     * snapshotId=42, and a null ticketId gives snapshotId=null.
     */
    public String getRealUrl() {
        String realUrl = mIntentUri;
        if (!TextUtils.isEmpty(navUrl)) {
            realUrl = navUrl;
        }
        if (TextUtils.isEmpty(realUrl)) {
            realUrl = "miaojie://coupon/detail?snapshotId="+ getTicketId();
        }
        return realUrl;
    }


    /**
     * Parses the chosen URL into an Intent, restricts it to this app's package so it resolves
     * inside the app, and passes the URL on as the arg_bundle_url extra; if parsing fails it
     * returns an empty Intent.
     */
    public Intent getmNotificationIntent() {
        try {
            String navUrl = getRealUrl();
            Intent intent = Intent.parseUri(navUrl, 0);
            intent.setPackage(IntimeRuntime.getApplication().getPackageName());
            intent.putExtra("arg_bundle_url", navUrl);
            return intent;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return new Intent();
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

    public void setmContentTitle(String mContentTitle) {
        this.mContentTitle = mContentTitle;
    }

    public void setmContentText(String mContentText) {
        this.mContentText = mContentText;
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

    public static final Creator<CouponNotification> CREATOR = new Creator<CouponNotification>() {
        @Override
        public CouponNotification createFromParcel(Parcel in) {
            return new CouponNotification(in);
        }

        @Override
        public CouponNotification[] newArray(int size) {
            return new CouponNotification[size];
        }
    };

    /**
     * Two reminders with the same id are equal whatever their other fields hold; this matches
     * hashCode, which returns the id.
     */
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(!(obj instanceof CouponNotification))
            return false;

        CouponNotification cn = (CouponNotification)obj;
        if(this.id != cn.id)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return this.id;
    }

    private int getIdValue() {
        String strId = userId + ticketId;
        return strId.hashCode();
    }

    /**
     * Returns null when the text does not parse, which the six-argument constructor treats as no
     * remind time.
     */
    private String getRemindTime(String strStartTime) {
        Date startTime;
        try {
            startTime = DataFormat.parse(strStartTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        long time = startTime.getTime();
        Date remindTime = new Date(time - ThreeMinuteMills);
        return DataFormat.format(remindTime);
    }

    /**
     * Adds timeDiffer milliseconds, which may be negative, and formats the result again; a
     * difference of 60000 turns ... 09:57:00 into ... 09:58:00. Returns null when strRealTime does
     * not parse.
     */
    public String getRealRemindTime(String strRealTime,long timeDiffer) {
        try {
            Date realTime = DataFormat.parse(strRealTime);
            long realLongTime = realTime.getTime();

            realLongTime += timeDiffer;

            Date remindTime = new Date(realLongTime);
            return DataFormat.format(remindTime);
        } catch (ParseException e) {

        }
        return null;
    }

    public String getRealRemindTime(String strRealTime,long timeDiffer, boolean red) {
        try {
            Date realTime = DataFormat.parse(strRealTime);
            long realLongTime = realTime.getTime();

            realLongTime += timeDiffer;

            Date remindTime = new Date(realLongTime);
            return DataFormat.format(remindTime);
        } catch (ParseException e) {

        }
        return null;
    }
}
