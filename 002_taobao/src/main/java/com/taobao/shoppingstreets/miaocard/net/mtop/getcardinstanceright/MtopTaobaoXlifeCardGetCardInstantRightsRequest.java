/*
 * Request object for the getCardInstantRights API at version 1.0, which needs ecode and a session.
 * It is paged by page number and page size, and its cardNo defaults to null rather than "0".
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardinstanceright;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetCardInstantRightsRequest implements IMTOPDataObject {
	/**
	 *API名称
	 */
	public String API_NAME= "mtop.taobao.xlife.card.getCardInstantRights";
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
	 *卡实例号(是)

	 */
	public String cardNo = null;
	/**
	 *当前页(是)

	 */
	public long pageNo = 0;
	/**
	 *每页大小(是)

	 */
	public long pageSize = 0;
	/**
	 * Parameter with no doc comment, sent with the others; it stays 0 unless the caller sets it.
	 */
	public long type = 0;
}
