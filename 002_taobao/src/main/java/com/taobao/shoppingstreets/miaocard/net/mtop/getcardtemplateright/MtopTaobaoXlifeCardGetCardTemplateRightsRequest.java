/*
 * Request object for the getCardTemplateRights API at version 1.0, which needs ecode and a
 * session. It sends a template ID, a page number, a page size and a mall ID, all 0 until the
 * caller sets them.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplateright;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetCardTemplateRightsRequest implements IMTOPDataObject {
	/**
	 *API名称
	 */
	public String API_NAME= "mtop.taobao.xlife.card.getCardTemplateRights";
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
	 *卡类型编号(是)

	 */
	public long templateId = 0;
	/**
	 *页码(是)

	 */
	public long pageNo = 0;
	/**
	 *每页数量(是)

	 */
	public long pageSize = 0;
	/**
	 *商场ID(是)

	 */
	public long mallId = 0;
	/**
	 * Parameter with no doc comment, sent with the others; it stays 0 unless set.
	 */
	public long type = 0;
}
