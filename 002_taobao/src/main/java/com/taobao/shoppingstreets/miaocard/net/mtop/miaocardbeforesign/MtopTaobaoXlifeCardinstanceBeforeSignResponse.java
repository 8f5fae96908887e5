/*
 * Typed response for the beforeSign call. The overridden getData returns the held data, which is
 * null until setData stores it.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardbeforesign;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceBeforeSignResponse extends BaseOutDo {
	private MtopTaobaoXlifeCardinstanceBeforeSignResponseData data;
	@Override
	public MtopTaobaoXlifeCardinstanceBeforeSignResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeCardinstanceBeforeSignResponseData data) {
		this.data = data;
	}
	
}
