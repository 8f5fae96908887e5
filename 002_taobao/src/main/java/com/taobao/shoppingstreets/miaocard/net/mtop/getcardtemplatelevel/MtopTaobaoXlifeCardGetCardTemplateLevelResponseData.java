/*
 * Payload of the template level result, holding a single MiaoCardGetCardTemplateLevelInfo model
 * that is null until filled.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplatelevel;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardGetCardTemplateLevelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetCardTemplateLevelResponseData implements IMTOPDataObject {
	/**
	 *返回值补充说明
	 */
	public MiaoCardGetCardTemplateLevelInfo model;
}
