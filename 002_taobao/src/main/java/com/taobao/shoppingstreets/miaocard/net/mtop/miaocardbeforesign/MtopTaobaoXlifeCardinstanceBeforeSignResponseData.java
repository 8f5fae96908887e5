/*
 * Payload of the beforeSign result, holding a single MiaoCardBeforeSignInfo model that is null
 * until filled.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardbeforesign;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardBeforeSignInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceBeforeSignResponseData implements IMTOPDataObject {
	/**
	 *返回值补充说明
	 */
	public MiaoCardBeforeSignInfo model;
}
