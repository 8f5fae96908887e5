/*
 * Serializable holder of a single REFUND_SUCCESS string field, with no logic.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class RightsRefundOrderAfterPaidInfo implements Serializable{
    public String REFUND_SUCCESS;
}
