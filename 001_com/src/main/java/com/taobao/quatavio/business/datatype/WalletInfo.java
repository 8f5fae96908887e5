/*
 * Splits a wallet into three parts: a red-packet entry, an e-card entry, and a coupon section
 * whose walletRightsDOList holds the individual coupons. WalletRightInfo's Coupon_* constants are
 * the values its status field takes.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

public class WalletInfo implements Serializable {

    public static class WalletRightInfo implements Serializable {

        public static final int Coupon_Normal = 0;
        public static final int Coupon_New = 1; //最近一周失效的
        public static final int Coupon_Expiring = 2;// 快要过期的，小于48小时过期
        public static final int Coupon_Used = 3; //无效，用过的。
        public static final int Coupon_Expired = 4;//无效，过期的。


        public long instanceId;
        public String rightsPic;
        public String title;
        public String expireDate;
        public String coupontype;//券子类型
        public String h5Url;
        public boolean old;
        public int status; //卡券的状态: 0 普通 1 最近失效 2 快要失效 3 已用完 4 过期
        public String date4Sort;
    }

    public static class CouponInfo implements Serializable {
        public String title;
        public String icon;
        /**
         * No constructor creates this list, so it is null unless filled in.
         */
        public List<WalletRightInfo> walletRightsDOList;
    }

    public static class RedPacketInfo implements Serializable {
        public String title;
        public String icon;
        public String url;
    }

    public static class EcardInfo implements Serializable {
        public String title;
        public String icon;
        public long templateId;
        public long mallId;
        public String eCardPic;
    }

    public RedPacketInfo redPacket;
    public EcardInfo ecard;
    public CouponInfo coupon;
}
