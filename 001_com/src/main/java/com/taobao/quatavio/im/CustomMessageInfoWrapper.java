/*
 * Serializable holder for a custom chat message: content and picture URLs, user info, a type
 * string, feed and owner ids, user type, user names, and store id, name and address.
 */
package com.taobao.quatavio.im;

import java.io.Serializable;

public class CustomMessageInfoWrapper implements Serializable{
    public static final String TYPE_FANGLE = "timeline";
    public static final String TYPE_SHOPDETAIL = "shopDetail";
    public static final String TYPE_HOMEPAGE = "homePage";
    public static final String SUMMARY_FANGLE = "[帖子详情]";
    public String headPicUrl;
    public String content;//内容
    public String picUrl;
    public String userInfo;
    /**
     * A plain string. Nothing here limits it to the TYPE_ constants above.
     */
    public String type;

    public long feedId;
    public long ownerId;
    public int userType;

    public String tbUserName;
    public String tjUserName;

    public long storeId;
    public String storeName;
    public String address;
}
