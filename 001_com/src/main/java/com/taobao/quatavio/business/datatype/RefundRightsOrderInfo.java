/*
 * Pairs a merchant refund number with its refund status, both held as strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class RefundRightsOrderInfo implements Serializable {
	/**商户退款单号*/
	public String outRefundNo;
	/**退款状态*/
	public String refundStatus;
}
