/*
 * Typed response for the template rights call. The overridden getData returns the held rights
 * data, which is null until setData stores it.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplateright;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardGetCardTemplateRightsResponse extends BaseOutDo {
	private MtopTaobaoXlifeCardGetCardTemplateRightsResponseData data;
	@Override
	public MtopTaobaoXlifeCardGetCardTemplateRightsResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeCardGetCardTemplateRightsResponseData data) {
		this.data = data;
	}
	
}
