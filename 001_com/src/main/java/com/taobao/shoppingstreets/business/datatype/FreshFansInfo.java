/*
 * Serializable fan entry keyed by seqId and tbUserId. It holds profile text, nick and logo, sex
 * plus user and talent types, like and fan counts, follow state and several account flags.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class FreshFansInfo implements Serializable {
    public long seqId;
    public String tjNick;
    public String userInfo;
    public int sex;
    public int userType;
    public String logoUrl;
    public int talentType;
    public int likeCount;
    public int countFans;
    public boolean isFollow;
    public boolean isNewUser;
    public boolean enteredLifeCycle;
    public boolean hasUnreadMsg;
    public boolean hasSentPointFirstLogin;
    public boolean smResult;
    public boolean showPackage;
    public long tbUserId;
}
