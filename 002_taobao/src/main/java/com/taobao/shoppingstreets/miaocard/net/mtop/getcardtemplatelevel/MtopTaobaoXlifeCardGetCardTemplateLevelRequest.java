/*
 * Request object for the getCardTemplateLevel API at version 1.0, which needs ecode and a session.
 * Its only parameter is a mall ID that defaults to 0.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplatelevel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetCardTemplateLevelRequest implements IMTOPDataObject {
	/**
	 *API名称
	 */
	public String API_NAME= "mtop.taobao.xlife.card.getCardTemplateLevel";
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
	 *商场ID

	 */
    public long mallId = 0;
}
