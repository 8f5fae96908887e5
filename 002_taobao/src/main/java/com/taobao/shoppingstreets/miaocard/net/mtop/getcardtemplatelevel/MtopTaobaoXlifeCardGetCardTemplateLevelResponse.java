/*
 * Typed response for the template level call. The overridden getData returns the held level data,
 * which is null until setData stores it.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.getcardtemplatelevel;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardGetCardTemplateLevelResponse extends BaseOutDo {
	private MtopTaobaoXlifeCardGetCardTemplateLevelResponseData data;
	@Override
	public MtopTaobaoXlifeCardGetCardTemplateLevelResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeCardGetCardTemplateLevelResponseData data) {
		this.data = data;
	}
	
}
