/*
 * The last order waiting for confirmation, together with any invalid member codes reported
 * alongside it.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.List;

public class QueryLastWait4ConfirmOrderInfo implements Serializable {
    public List<InvalideInfo> invalidCodeInfos;
    public UserQeuryOrderInfo order4ConfResp;

    /**
     * Both nested classes are non-static inner classes, so every instance belongs to an enclosing
     * QueryLastWait4ConfirmOrderInfo.
     */
    public class InvalideInfo implements Serializable {
        public String memberCode;
    }

    public class UserQeuryOrderInfo implements Serializable {
        public boolean retailOrder;
        public long storeId;
        public String storeName;
        public long totalAmount;
        public String tradeNo;
        public String tradeStatus;
        public boolean useOld;
        public String userId;
    }
}
