/*
 * Request object for the getBalanceDetail API at version 1.0, which needs ecode and a session. It
 * sends a card number, a page number and a page size, which hold "0", 0 and 0 until the caller
 * sets them.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getbalancedetail;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceGetBalanceDetailRequest implements IMTOPDataObject {
	/**
	 *API名称
	 */
	public String API_NAME= "mtop.taobao.xlife.cardinstance.getBalanceDetail";
	/**
	 *版本
	 */
	public String VERSION= "1.0";
	/**
	 *是否需要ECODE
	 */
	public boolean NEED_ECODE= true;
	/**
	 *是否需要登陆态
	 */
	public boolean NEED_SESSION= true;
	/**
	 *卡号(是)

	 */
	public String cardNo = "0";
	/**
	 *页码(是)

	 */
	public long pageNo = 0;
	/**
	 *页长(是)

	 */
	public long pageSize = 0;
}
