/*
 * Holds a user's profile as public fields: identity, display data, social counters, flags, and
 * nested brand, point-of-interest and seller records. It is Serializable, and so is the nested
 * SellerInfo, so the object can be passed whole between components. getTbUserName is the only
 * derived read: it decrypts the stored name through SecuritUtil on each call, while toString
 * prints the raw field. SellerInfo carries a status code and can render itself as JSON with
 * fastjson or as a short debug string.
 */
package com.taobao.quatavio.business.datatype;

import com.alibaba.fastjson.JSONObject;
import com.taobao.shoppingstreets.utils.SecuritUtil;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.PoiInfo;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    public String id; //主键id

    public String tbUserId; //淘宝用户id
    public String tjNick;  //淘宝昵称
    public String displayName; // 昵称或手机号
    public String logoUrl;// 头像连接
    public int sex;   // 性别
    public int userType;  //用户类型

    public int status;    //状态

    public long defaultMemberCardId;

    public String isNewUser;   //是否新用户

    public String cityCode; //初次注册城市编码

    public ArrayList<BrandsInfo> brands;//品牌详情

    public ArrayList<PoiInfo> poi; //poi信息

    public int countCreateFeed;  // 所有动态
    public int countLikeFeed; //喜欢
    public int countFans; //粉丝
    public int countFollowed;//关注
    /**
     * Unlike the other counters, which default to 0, this one defaults to -1, so an object whose
     * value was never set reports -1 rather than 0.
     */
    public int countCreateFresh=-1; //新鲜事动态，点赞等

    /**
     * Read the plain value through getTbUserName, because direct reads of this field return the
     * stored, encrypted form.
     */
    public String tbUserName; //淘宝用户名（加密）
    public boolean isFollow; //是否关注此用户
    public String userInfo;//用户个人标签
    public int countLike;
    public String talentTitle; //达人
    public int talentType;
    public boolean showPackage;  //是否显示我的卡包
    public int loginIngot;
    public boolean hasUnreadMsg;
    public boolean binded;
    public String phone;
    public String bindedPhone;
    public boolean retailMember;
    public long storeId;

    public String storeName;

    /**
     * 商家信息
     */
    public SellerInfo sellerInfo;

    /**
     * Decrypts on every call and caches nothing, and the stored field is left unchanged.
     */
    public String getTbUserName() {
        return SecuritUtil.decryptStatic(tbUserName);
    }

    @Override
    public String toString() {
        // Lists only some of the fields, and tbUserName appears in its stored form rather than
        // decrypted. sellerInfo, storeId and the binding fields are not printed.
        return "UserInfo{" +
                "id='" + id + '\'' +
                ", tbUserId='" + tbUserId + '\'' +
                ", tjNick='" + tjNick + '\'' +
                ", displayName='" + displayName + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", sex=" + sex +
                ", userType=" + userType +
                ", status=" + status +
                ", cityCode='" + cityCode + '\'' +
                ", isNewUser='" + isNewUser + '\'' +
                ", brands=" + brands +
                ", poi=" + poi +
                ", countCreateFeed=" + countCreateFeed +
                ", countLikeFeed=" + countLikeFeed +
                ", countFans=" + countFans +
                ", countLike=" + countLike +
                ", tbUserName='" + tbUserName + '\'' +
                ", isFollow=" + isFollow +
                ", userInfo='" + userInfo + '\'' +
                ", talentTitle='" + talentTitle + '\'' +
                ", showPackage=" + showPackage +
                ", loginIngot=" + loginIngot +
                ", hasUnreadMsg=" + hasUnreadMsg +
                ", phone='" + phone + '\'' +
                '}';
    }

    /**
     * Seller state attached to the user. status holds one of the STATUS_ constants, and because it
     * is an Integer it can be null when no status was set.
     */
    public static class SellerInfo implements Serializable{

        /**
         * 正常
         */
        public static final int STATUS_NORMAL = 0;
        /**
         * 待查看缴费结果
         */
        public static final int STATUS_PAYMENT = 1;
        /**
         * 错误弹窗，不能再使用商家中心
         */
        public static final int STATUS_ERROR = 5;

        /**
         * @see #STATUS_NORMAL
         * @see #STATUS_PAYMENT
         * @see #STATUS_ERROR
         */
        public Integer status;
        public String statusMessage;
        public String redirectUrl;
        public boolean openPush;
        public boolean allowDirectionalCrowdActivity;

        /**
         * Writes the five fields under keys that match their names, for example
         * {"status":1,"openPush":false,...}. fastjson's default output drops keys whose value is
         * null, so a missing status or message is omitted, not written as null.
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

        @Override
        public String toString() {
            return  "{" +
                    "status=" + status +
                    ", statusMessage='" + statusMessage + '\'' +
                    ", redirectUrl='" + redirectUrl + '\'' +
                    ", openPush=" + openPush +
                    ", allowDirectionalCrowdActivity=" + allowDirectionalCrowdActivity +
                    "}";
        }
    }
}
