/*
 * A Serializable summary of a user's profile counters. Points, new-privilege, talent and
 * unread-feed counts are ints, while the follow, fan, feed and fresh counts are stored as strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class MyInfo implements Serializable{
    public String userLogoUrl;
    public String userNick;

    /** 我的积分 */
    public int points;
    /** 未读新券数 */
    public int newPrivilegeCount;

    /** 达人是否认证 0：未认证；1：认证 */
    public int talentType;
    /** 我的关注 */
    public String countFollowed;
    /** 我的粉丝 */
    public String fansCount;
    /** 我发的达人照片 */
    public String createFeedCount;
    /** 我赞过的 */
    public String likeFeedCount;
    /** 我的新鲜事数 */
    public String createFreshCount;

    public int unreadFeedCount;
    public boolean hasUnreadMsg;
    public String followCount;
}
