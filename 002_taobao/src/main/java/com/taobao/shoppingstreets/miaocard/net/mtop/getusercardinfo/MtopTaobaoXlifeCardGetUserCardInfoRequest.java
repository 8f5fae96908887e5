/*
 * Request object for the getUserCardInfo API at version 1.0, which needs ecode and a session. It
 * sends a card number that defaults to null and a mall ID that defaults to 0.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getusercardinfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetUserCardInfoRequest implements IMTOPDataObject {
	/**
	 *API名称
	 */
	public String API_NAME= "mtop.taobao.xlife.card.getUserCardInfo";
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
	 *当前卡号 (是)

	 */
	public String cardNo = null;
	/**
	 *商场ID(是)

	 */
	public long mallId = 0;
}
