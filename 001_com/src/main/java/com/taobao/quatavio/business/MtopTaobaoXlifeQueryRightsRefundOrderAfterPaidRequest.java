/*
 * Request body for mtop.taobao.xlife.queryRightsRefundOrderAfterPaid, version 1.0, sent with
 * session and ecode; it carries the refund order number outRefundNo and the retry count
 * queryCount.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidRequest implements IMTOPDataObject {
  public String API_NAME = "mtop.taobao.xlife.queryRightsRefundOrderAfterPaid";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = true;
  public boolean NEED_SESSION = true;
	
  public String outRefundNo = null;//退款订单号
	
  public long queryCount = 0;//int64重试次数
	
}
