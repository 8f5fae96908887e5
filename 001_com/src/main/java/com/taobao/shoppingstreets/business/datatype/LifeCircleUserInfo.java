/*
 * Serializable profile model. The outer class holds activity counters, a followed flag and a
 * GuiderDTO, and nests the user record LifeCircleInfo in userDo. The counters from
 * createFreshCount through likeFeedCount appear both here and inside LifeCircleInfo, and nothing
 * in this class keeps the two copies equal.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.shoppingstreets.utils.SecuritUtil;

import java.io.Serializable;

public class LifeCircleUserInfo  implements Serializable {

    public int createFreshCount;
    public int createFeedCount;
    public int subscribeCount;
    public int followUserCount;
    public int fansCount;
    public int likeFeedCount;
    public boolean followed;
    public LifeCircleInfo userDo;
    public GuiderDTO guider;

    public static class LifeCircleInfo implements Serializable {
        public int likeCount;
        public long cityId;
        public int createFreshCount;
        public int createFeedCount;
        public int subscribeCount;
        public int followUserCount;
        public int fansCount;
        public int likeFeedCount;
        public String userInfo;
        public long id;
        public String logoUrl;
        public int userType;
        public String cityCode;
        public long tbUserId;
        public String tbUserName;
        public String gmtCreate;
        public String gmtModified;
        public String tjNick;
        public long lastViewMsgId;
        public String storeId;
        public String storeName;
        public int sex;
        public boolean hasUnreadMsg;
        public boolean isNewUser;
        public Attribute attribute;
        /**
         * A raw String kept next to the typed attribute object; no code here derives one from the
         * other.
         */
        public String attributes;
        public int status;
        public boolean hasSentPointFirstLogin;
        public boolean smResult;
        public int talentType;
        public String talentTitle;
        public boolean showPackage;

        /**
         * Flags here are ints rather than booleans, while the enclosing LifeCircleInfo has its own
         * boolean hasSentPointFirstLogin.
         */
        public static class Attribute implements Serializable {
            public long selectedCityId;
            public String desc;
            public int showUserPackage;
            public int enteredLifeCycle;
            public int hasSentPointFirstLogin;
        }

        // tbUserName is stored encrypted
        public String getTbUserName() {
            // Decrypts on every call with no caching, while reading the public field directly
            // still yields the stored value.
            return SecuritUtil.decryptStatic(tbUserName);
        }

    }

}
