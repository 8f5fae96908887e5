package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;
import com.taobao.quatavio.business.datatype.WalletInfo;

/**
 * Serializable wallet view grouping WalletRightInfo entries by mall.
 */
public class MyWalletCurrentInfo implements Serializable{
    public List<CouponGroup> couponGroup;

    /**
     * Holds a mall id and name with its coupon list; it is distinct from the CouponGroup nested in
     * GetCouponCurrentService.
     */
    public static class CouponGroup implements Serializable{
        public long mallId;
        public String mallName;
        public List<WalletInfo.WalletRightInfo> couponList;
    }
}
