/*
 * Adds a refundStatus string, with a getter and setter, on top of the fields inherited from
 * BaseResult.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.shoppingstreets.net.result.BaseResult;

public class QueryRightsRefundOrderAfterPaidResult extends BaseResult {
    private String refundStatus;

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }
}
