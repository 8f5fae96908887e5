/*
 * Pairs one refund order record with a list of sold-item records.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;

public class RetailRefundDToInfo implements Serializable {
	public RefundOrderDoInfo refundOrderDO;
	public ArrayList<RetailSoldItemInfo> retailSoldItemsDOs;
}
