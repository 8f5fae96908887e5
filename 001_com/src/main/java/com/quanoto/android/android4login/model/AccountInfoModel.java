/*
 * Holds a user's account profile as public fields, with nested seller and guider records.
 * getUserInfo parses the JSON text in userInfoStr into a UserInfoResponse, whose user field is
 * again an AccountInfoModel, so the two types can nest inside each other. toString prints only a
 * subset of the fields.
 */
package com.quanoto.android.android4login.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.android.android4login.model.bean.BrandsInfo;
import com.quanoto.android.android4login.model.bean.PoiInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 泰集用户信息 model
 */

public class AccountInfoModel {
    public String userId;
    public String id;
    public String tbUserId;
    public String tjNick;
    public String displayName;
    public String logoUrl;
    public int loginIngot;
    /**
     * Raw JSON text consumed by getUserInfo. The separate userInfo field is a plain string that no
     * shown code parses.
     */
    public String userInfoStr;
    public int sex;
    public int status;
    public String cityCode;
    public String isNewUser;
    public ArrayList<BrandsInfo> brands;
    public ArrayList<PoiInfo> poi;
    /**
     * Counts are kept as strings, so numeric use needs parsing by the caller.
     */
    public String countCreateFeed;
    public String countLikeFeed;
    public String countFans;
    public String countFollowed;
    public String countLike;
    public String likeCount;
    public String tbUserName;
    public String userInfo;
    public int talentType;
    public String talentTitle;
    public String showPackage;
    public String hasUnreadMsg;
    public String phone;
    public String hasBindAlipay;
    public String alipayAccountId;
    public String userType;
    public long defaultMemberCardId;
    public String retailMember;
    public String shareKey;
    public String gmtCreate;
    public String gmtModified;
    public String deviceId;
    public String smResult;
    public String bindedPhone;
    public String hasSentPointFirstLogin;
    public boolean isSeller;
    public SellerInfo sellerInfo;
    public String countCreateFresh;
    public String displayNick;
    public String binded;
    public String enteredLifeCycle;
    public boolean isFollow;
    public String attributes;
    public long storeId;
    public String storeName;
    public String unregisterFromMj;
    /**
     * GuiderInfo keeps every guider field as a string or list. GuiderDTO, used by
     * UserInfoResponse, types the same names differently: for example, userId is a long and
     * working is a boolean there.
     */
    public GuiderInfo guider;

    /**
     * Parses userInfoStr again on every call without caching, so each call returns a new object.
     * It returns null only when userInfoStr is null, and fastjson parse errors are not caught
     * here, so they reach the caller.
     */
    public UserInfoResponse getUserInfo() {
        if (null != userInfoStr) {
            return JSON.parseObject(userInfoStr, UserInfoResponse.class);
        }
        return null;
    }

    public static class GuiderInfo {
        public String guiderId;
        public String userId;
        public String name;
        public String nickName;
        public String userInfo;
        public String logoUrl;
        public int userType;
        public String storeId;
        public String storeName;
        public String mallId;
        public String mallName;
        public String working;
        public String notIntimeGuider;
        public String tempGuider;
        public List<String> honors;
    }

    /**
     * status is held as a String while the constants below are ints, so a check such as status "1"
     * against STATUS_PAYMENT needs a conversion first.
     */
    public static class SellerInfo implements Serializable {
        /**
         * 默认状态，正常,无弹框
         */
        public static final int STATUS_NORMAL = 0;

        /**
         * 端内淘系绑定弹框,需要核实自主绑定
         */
        public static final int STATUS_PAYMENT = 1;

        public static final int STATUS_ERROR = 5;

        //展示状态 0-默认状态  1-核实绑定弹框  5-账号异常弹框
        public String status;

        public String statusMessage;

        public String redirectUrl;

        public String openPush;

        // 是否允许使用定向人群创建帖子
        public boolean allowDirectionalCrowdActivity;

        /**
         * String fields are wrapped in single quotes, but status and openPush are appended bare
         * even though they are strings.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{status=").append(status)
                    .append(", statusMessage='").append(statusMessage).append('\'')
                    .append(", redirectUrl='").append(redirectUrl).append('\'')
                    .append(", openPush=").append(openPush)
                    .append(", allowDirectionalCrowdActivity=").append(allowDirectionalCrowdActivity)
                    .append('}');
            return sb.toString();
        }

        /**
         * Writes the same five fields as toString, using the field names as JSON keys.
         */
        public String toJsonString() {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("statusMessage", statusMessage);
            json.put("redirectUrl", redirectUrl);
            json.put("openPush", openPush);
            json.put("allowDirectionalCrowdActivity", allowDirectionalCrowdActivity);
            return json.toJSONString();
        }
    }

    /**
     * Leaves out many fields, including userId, sellerInfo and guider. brands and poi print
     * through the list's toString, and BrandsInfo and PoiInfo define no toString, so their
     * elements appear as default object text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UserInfo{");
        sb.append("id='").append(id).append('\'');
        sb.append(", tbUserId='").append(tbUserId).append('\'');
        sb.append(", tjNick='").append(tjNick).append('\'');
        sb.append(", displayName='").append(displayName).append('\'');
        sb.append(", logoUrl='").append(logoUrl).append('\'');
        sb.append(", sex=").append(sex);
        sb.append(", userType=").append(userType);
        sb.append(", status=").append(status);
        sb.append(", cityCode='").append(cityCode).append('\'');
        sb.append(", isNewUser='").append(isNewUser).append('\'');
        sb.append(", brands=").append(brands);
        sb.append(", poi=").append(poi);
        sb.append(", countCreateFeed=").append(countCreateFeed);
        sb.append(", countLikeFeed=").append(countLikeFeed);
        sb.append(", countFans=").append(countFans);
        sb.append(", countLike=").append(countLike);
        sb.append(", tbUserName='").append(tbUserName).append('\'');
        sb.append(", isFollow=").append(isFollow);
        sb.append(", userInfo='").append(userInfo).append('\'');
        sb.append(", talentTitle='").append(talentTitle).append('\'');
        sb.append(", showPackage=").append(showPackage);
        sb.append(", loginIngot=").append(loginIngot);
        sb.append(", hasUnreadMsg=").append(hasUnreadMsg);
        sb.append(", phone='").append(phone).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
