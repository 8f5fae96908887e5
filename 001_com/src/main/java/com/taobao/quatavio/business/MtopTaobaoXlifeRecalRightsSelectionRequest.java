/*
 * Request body for mtop.taobao.xlife.recalRightsSelection, version 2.0, sent with neither session
 * nor ecode; it names the trade, user and store and carries the order's fee totals, all left at
 * zero or null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRecalRightsSelectionRequest implements IMTOPDataObject {
  public String API_NAME = "mtop.taobao.xlife.recalRightsSelection";
  public String VERSION = "2.0";
  public boolean NEED_ECODE = false;
  public boolean NEED_SESSION = false;
	
  public String tradeNo = null;//订单交易号
	
  public long userId = 0;//int64用户id
	
  public long storeId = 0;//int64商户id
	
  public String options = null;
	
  public long totalFee;//int64订单总金额
  public long undiscountableFee;//int64不可参加优惠的总金额
	
}
