/*
 * Request body for the mtop.taobao.xlife.queryOrderAfterPaid call, version 1.0, sent with session
 * and ecode; the caller fills in tradeNo and queryCount.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryOrderAfterPaidRequest implements IMTOPDataObject {
  public String API_NAME = "mtop.taobao.xlife.queryOrderAfterPaid";
  public String VERSION = "1.0";
  public boolean NEED_ECODE = true;
  public boolean NEED_SESSION = true;
	
  public String tradeNo = null;//订单号
	
  public long queryCount = 0;//int64重试次数
	
}
