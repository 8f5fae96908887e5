/*
 * Flat user profile fields with flags for messages, login points, packages and like counts.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class TopContributorsInfo implements Serializable {


    public boolean smResult;

    public String id;
    public int status;
    public String logoUrl;
    public String tjNick;
    public String userInfo;
    public String isNewUser;
    public String tbUserId;
    public boolean hasSentPointFirstLogin;
    public int userType;
    public boolean hasUnreadMsg;

    public int likeCount;

    public boolean showPackage;
}
