/*
 * Request for the goods confirm-logistics call. Unlike the public-field requests, its API name,
 * version, ecode and session flags and tradeNo are private and are read or written through getters
 * and setters.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGoodsConfirmlogisticsRequest implements
		IMTOPDataObject {

	private String API_NAME = "mtop.taobao.xlife.goods.confirmlogistics";

	private String VERSION = "1.0";

	private boolean NEED_ECODE = true;

	private boolean NEED_SESSION = true;

	/** 订单号 */
	private String tradeNo = null;

	
	public String getAPI_NAME() {
		return API_NAME;
	}

	
	public String getTradeNo() {
		return tradeNo;
	}

	
	public String getVERSION() {
		return VERSION;
	}

	
	public boolean isNEED_ECODE() {
		return NEED_ECODE;
	}

	
	public boolean isNEED_SESSION() {
		return NEED_SESSION;
	}

	
	/**
	 * API_NAME and VERSION have setters too, so the call name and version can be changed after
	 * construction.
	 */
	public void setAPI_NAME(String api_NAME) {
		API_NAME = api_NAME;
	}

	
	public void setNEED_ECODE(boolean need_ECODE) {
		NEED_ECODE = need_ECODE;
	}

	
	public void setNEED_SESSION(boolean need_SESSION) {
		NEED_SESSION = need_SESSION;
	}

	
	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	
	public void setVERSION(String version) {
		VERSION = version;
	}

}
