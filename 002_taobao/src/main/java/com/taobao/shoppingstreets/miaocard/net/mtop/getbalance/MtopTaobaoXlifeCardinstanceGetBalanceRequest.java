/*
 * Request object for the mtop.taobao.xlife.cardinstance.getBalance API at version 1.0. It is
 * flagged to need ecode and a login session, and sends one card number that defaults to "0".
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getbalance;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceGetBalanceRequest implements IMTOPDataObject {
	/**
	 *API名称
	 */
	public String API_NAME= "mtop.taobao.xlife.cardinstance.getBalance";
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
}
