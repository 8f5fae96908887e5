/*
 * Wraps the flash-pay rights reply; getData returns what setData last stored, or null if nothing
 * was stored.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryFlashPayRightsResponse extends BaseOutDo{

	private MtopTaobaoXlifeQueryFlashPayRightsResponseData data;
	public void setData(MtopTaobaoXlifeQueryFlashPayRightsResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeQueryFlashPayRightsResponseData getData() {
	return this.data;
	}

}
