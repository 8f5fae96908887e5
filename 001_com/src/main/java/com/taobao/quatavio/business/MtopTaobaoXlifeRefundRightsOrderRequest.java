/*
 * Request body for mtop.taobao.xlife.refundRightsOrder, version 1.0, sent with session and ecode;
 * it names the trade by tradeNo.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRefundRightsOrderRequest implements IMTOPDataObject {
  public String API_NAME = "mtop.taobao.xlife.refundRightsOrder";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = true;
  public boolean NEED_SESSION = true;
	
  public String tradeNo = null;//销券的交易单号
	
}
