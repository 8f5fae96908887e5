/*
 * User profile data in two layers. The outer object holds counters and a followed flag, and the
 * nested LifeCircleInfo holds the user record. getTbUserName returns tbUserName passed through
 * SecuritUtil.decryptStatic rather than the raw field. Counters such as fansCount and
 * followUserCount appear in both layers as separate fields, and nothing here keeps them in step.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.shoppingstreets.utils.SecuritUtil;

import java.io.Serializable;

public class LifeCircleUserInfo implements Serializable {

    public int fansCount;
    public int followUserCount;
    public int subscribeCount;
    public int likeFeedCount;
    public int createFeedCount;
    public int createFreshCount;
    public boolean followed;
    public LifeCircleInfo userDo;

    /**
     * The user record itself; its counters are independent of the outer class's fields of the same
     * name.
     */
    public static class LifeCircleInfo implements Serializable {
        public long id;
        public String gmtCreate;
        public String gmtModified;
        public long tbUserId;
        public String tbUserName;
        public int status;
        public String tjNick;
        public int sex;
        public String logoUrl;

        public long cityId;
        public String cityCode;
        public int likeCount;
        public long lastViewMsgId;
        public boolean hasUnreadMsg;
        public int userType;
        public String storeId;//店铺id
        public String storeName;//店铺名称
        public boolean isNewUser;

        /**
         * Separate from the outer fansCount and followUserCount, so each layer must be filled on
         * its own.
         */
        public int fansCount;
        public int followUserCount;

        public String userInfo;
        /**
         * Raw attributes text, kept apart from the parsed attribute object below.
         */
        public String attributes;
        public int createFeedCount;
        public int likeFeedCount;
        public int subscribeCount;
        public String talentTitle;
        public int talentType;
        public int createFreshCount;
        public boolean hasSentPointFirstLogin;
        public boolean showPackage;

        public boolean smResult;

        public Attribute attribute;

        /**
         * Returns the decrypted name; read the field directly only when the raw value is wanted.
         */
        public String getTbUserName() {
            return SecuritUtil.decryptStatic(tbUserName);
        }

        /**
         * Profile flags held as ints rather than booleans, plus the selected city id.
         */
        public static class Attribute implements Serializable {
            public String desc;
            public int enteredLifeCycle;
            public int hasSentPointFirstLogin;
            public long selectedCityId;
            public int showUserPackage;
        }
    }
}
