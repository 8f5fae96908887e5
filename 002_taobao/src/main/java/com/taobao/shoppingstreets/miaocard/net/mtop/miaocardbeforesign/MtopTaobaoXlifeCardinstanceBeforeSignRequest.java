/*
 * Request object for the beforeSign API at version 1.0, which needs ecode and a session. Its only
 * parameter is a card template ID that defaults to 0.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardbeforesign;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceBeforeSignRequest implements IMTOPDataObject {
	/**
	 *API名称
	 */
	public String API_NAME= "mtop.taobao.xlife.cardinstance.beforeSign";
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
	 *卡模板Id

	 */
	public long templateId = 0;
}
