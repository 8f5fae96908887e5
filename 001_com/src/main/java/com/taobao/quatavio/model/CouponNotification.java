/*
 * Holds one coupon reminder and turns it into Android forms: a Parcel, and an Intent built from
 * the best link it has. Its identity is the int id, taken from the hash of userId joined with
 * ticketId or from the hash of a given id string. equals and hashCode use only that id, so two
 * reminders with the same id count as one in sets and maps. Times are text in the yyyy-MM-dd
 * HH:mm:ss pattern. Two constructors shift them by CouponNotificationUtil.getAdjustTimeDiffer(),
 * and the six-argument one also moves them three minutes earlier.
 */
package com.taobao.quatavio.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.taobao.quatavio.aliweex.Constants;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.utils.coupon.CouponNotificationUtil;

import java.io.Serializable;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponNotification implements Parcelable, Serializable {

  /**
   * One shared parser and formatter for every time string in this class, so stored times must
   * follow this pattern.
   */
  private static final DateFormat DataFormat = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");
  /**
   * Three minutes in milliseconds: 3 × 60 × 1000 = 180000, subtracted in getRemindTime(String).
   */
  private static final long ThreeMinuteMills = 3 * 60 * 1000;

  /**
   * Equality and hash key, computed after the fields it depends on are assigned.
   */
  private int id; // 推送状态显示使用,提醒消息的唯一标识,(用户id+优惠券id)
  private int isWeexFunc; // 是否是weex页面
  private String userId;// 用户id
  private String ticketId;// 优惠券id
  private String ticketName;// 优惠券名字
  private String remindTime;// 提醒时间
  private String startTime;// 开始时间
  private long mallId; // 商场id
  private String navUrl;

  //////// 推送内容与链接
  private String mIntentUri;
  private String mTicker;
  private String mContentTitle;
  private String mContentText;

  public CouponNotification() {
  }

  /**
   * Hashes the plain concatenation, so userId "u1" with ticketId "23" and userId "u12" with
   * ticketId "3" give the same id, and a null field adds the text null.
   */
  private int getIdValue() {
    return (userId + ticketId).hashCode();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof CouponNotification)) {
      return false;
    }
    CouponNotification noti = (CouponNotification) o;
    // Only id is compared, which keeps equals consistent with hashCode returning id.
    return id == noti.id;
  }

  public int getId() {
    return id;
  }

  public int getIsWeexFunc() {
    return isWeexFunc;
  }

  public long getMallId() {
    return mallId;
  }

  public String getNavUrl() {
    return navUrl;
  }

  /**
   * Parses time, subtracts three minutes and formats it again, so 10:05:00 becomes 10:02:00 on the
   * same day; text that does not match the pattern returns null.
   */
  private String getRemindTime(String time) {
    Date d = null;
    try {
      d = DataFormat.parse(time);
    } catch (ParseException e) {
      e.printStackTrace();
      return null;
    }
    d = new Date(d.getTime() - ThreeMinuteMills);
    return DataFormat.format(d);
  }

  /**
   * 获取时间差调整
   *
   * @param time 存储的时间
   * @param diff 时间差
   * @return 根据预存的时间和 时间差 获取调整后的时间
   */
  public String getRealRemindTime(String time, long diff) {
    // Adds diff milliseconds to the parsed time (a negative diff moves it earlier); a parse
    // failure falls through to return null.
    Date d = null;
    try {
      d = DataFormat.parse(time);
      d = new Date(d.getTime() + diff);
      return DataFormat.format(d);
    } catch (ParseException e) {
    }
    return null;
  }

  /**
   * Parses, shifts by diff and reformats exactly like the two-argument overload.
   */
  public String getRealRemindTime(String time, long diff, boolean flag) {
    Date d = null;
    try {
      d = DataFormat.parse(time);
      d = new Date(d.getTime() + diff);
      return DataFormat.format(d);
    } catch (ParseException e) {
    }
    return null;
  }

  /**
   * Chooses the link in priority order: navUrl if non-empty, else the stored intent URI, else a
   * coupon detail link built from ticketId. TextUtils.isEmpty treats null and "" alike.
   */
  public String getRealUrl() {
    String uri = mIntentUri;

    if (!TextUtils.isEmpty(navUrl)) {
      uri = navUrl;
    }

    if (TextUtils.isEmpty(uri)) {
      uri = "miaojie://coupon/detail?snapshotId=" + getTicketId();
    }

    return uri;
  }

  public String getRemindTime() {
    return remindTime;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getTicketId() {
    return ticketId;
  }

  public String getTicketName() {
    return ticketName;
  }

  public String getUserId() {
    return userId;
  }

  public String getmContentText() {
    return mContentText;
  }

  public String getmContentTitle() {
    return mContentTitle;
  }

  public String getmIntentUri() {
    return mIntentUri;
  }

  /**
   * Parses getRealUrl() into an Intent, limits it to this app's package and attaches the same URL
   * under Constants.WEEX_BUNDLE_URL; an unparseable URI returns an empty Intent rather than
   * throwing.
   */
  public Intent getmNotificationIntent() {
    try {
      String realUrl = getRealUrl();
      Intent intent = Intent.parseUri(realUrl, 0);
      intent.setPackage(CommonApplication.application.getPackageName());
      intent.putExtra(Constants.WEEX_BUNDLE_URL, realUrl);
      return intent;
    } catch (URISyntaxException e) {
      e.printStackTrace();
      return new Intent();
    }
  }

  public String getmTicker() {
    return mTicker;
  }

  @Override
  public int hashCode() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setIsWeexFunc(int isWeexFunc) {
    this.isWeexFunc = isWeexFunc;
  }

  public void setMallId(long mallId) {
    this.mallId = mallId;
  }

  public void setNavUrl(String navUrl) {
    this.navUrl = navUrl;
  }

  public void setRemindTime(String remindTime) {
    this.remindTime = remindTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public void setTarget(Intent targetIntent, String ticker,
      String contentTitle, String contentText) {
    // Stores the target as a URI string so it fits in a Parcel; getmNotificationIntent turns it
    // back into an Intent with Intent.parseUri.
    mIntentUri = targetIntent.toUri(0);
    mTicker = ticker;
    mContentTitle = contentTitle;
    mContentText = contentText;
  }

  public void setTicketId(String ticketId) {
    this.ticketId = ticketId;
  }

  public void setTicketName(String ticketName) {
    this.ticketName = ticketName;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setmContentText(String mContentText) {
    this.mContentText = mContentText;
  }

  public void setmContentTitle(String mContentTitle) {
    this.mContentTitle = mContentTitle;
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
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeInt(isWeexFunc);
    dest.writeString(userId);
    dest.writeString(ticketId);
    dest.writeString(ticketName);
    dest.writeString(remindTime);
    dest.writeString(startTime);
    dest.writeLong(mallId);
    dest.writeString(navUrl);

    dest.writeString(mIntentUri);
    dest.writeString(mTicker);
    dest.writeString(mContentTitle);
    dest.writeString(mContentText);
  }

  /**
   * Parcelable requires this; it rebuilds instances through the private Parcel constructor.
   */
  public static final Creator<CouponNotification> CREATOR = new Creator<CouponNotification>() {

    @Override
    public CouponNotification createFromParcel(Parcel source) {
      return new CouponNotification(source);
    }

    @Override
    public CouponNotification[] newArray(int size) {
      return new CouponNotification[size];
    }

  };

  /**
   * 提醒时间比开始时间提前3M
   */
  public CouponNotification(long mallId, String userId, String ticketId,
      String ticketName, String remindTime, String navUrl) {
    this.mallId = mallId;
    this.userId = userId;
    this.ticketId = ticketId;
    this.ticketName = ticketName;
    // startTime keeps the input time unshifted, while remindTime below gets the shifted value.
    this.startTime = remindTime;
    // Must run after userId and ticketId are set, since getIdValue reads them.
    this.id = getIdValue();
    // Example: 10:05:00 becomes 10:02:00 in getRemindTime, then the adjustment is added, so with
    // 60000 ms the result is 10:03:00. Empty or unparseable input leaves remindTime null.
    if (!TextUtils.isEmpty(remindTime) && getRemindTime(remindTime) != null) {
      this.remindTime = getRealRemindTime(getRemindTime(remindTime),
          CouponNotificationUtil.getAdjustTimeDiffer());
    }
    this.navUrl = navUrl;
  }

  public CouponNotification(String couponId) {
    // The id comes from couponId's hash alone; a null couponId throws NullPointerException.
    this.id = couponId.hashCode();
  }

  /**
   * 此提醒不提前3M
   */
  public CouponNotification(String userId, String ticketId) {
    this.userId = userId;
    this.ticketId = ticketId;
    // Uses the same id rule as the six-argument constructor, so it equals a reminder made there
    // for the same user and ticket; no times are set.
    this.id = getIdValue();
  }

  public CouponNotification(String id, String remindTime, String ticketName,
      String contentText, String navUrl) {
    // Here id is the hash of the given id string, not of userId joined with ticketId.
    this.id = id.hashCode();
    // No three-minute shift here, only the adjustment; startTime copies the shifted value, and an
    // unparseable time leaves both null.
    this.remindTime = getRealRemindTime(remindTime,
        CouponNotificationUtil.getAdjustTimeDiffer());
    this.startTime = this.remindTime;
    this.ticketName = ticketName;
    // The coupon name also serves as the notification title.
    this.mContentTitle = ticketName;
    this.mContentText = contentText;
    this.navUrl = navUrl;
  }

  /**
   * Reads in the same order that writeToParcel writes.
   */
  private CouponNotification(Parcel parcel) {
    id = parcel.readInt();
    isWeexFunc = parcel.readInt();
    userId = parcel.readString();
    ticketId = parcel.readString();
    ticketName = parcel.readString();
    remindTime = parcel.readString();
    startTime = parcel.readString();
    mallId = parcel.readLong();
    navUrl = parcel.readString();

    mIntentUri = parcel.readString();
    mTicker = parcel.readString();
    mContentTitle = parcel.readString();
    mContentText = parcel.readString();
  }

}
