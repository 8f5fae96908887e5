/*
 * The parking page state: a validity flag for an Alipay account, a participateToday flag, the user
 * id and one MallParkInfo.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class ParkCarPageInfo implements Serializable {
    public boolean alipayAccountValid;
    public MallParkInfo mallParkInfo;
    public boolean participateToday;
    public String userId;

    /**
     * A non-static inner class, so instances are tied to an enclosing ParkCarPageInfo; its flags
     * are kept as strings, not booleans.
     */
    public class MallParkInfo {
        public String campFlag;
        public String campInfo;
        public String chargeRecordUrl;
        public String chargeRuleUrl;
        public String id;
        public String mallId;
        public String mallName;
        public String prizeFlag;
        public String servicePhone;
        public String serviceWindowUrl;
    }
}
