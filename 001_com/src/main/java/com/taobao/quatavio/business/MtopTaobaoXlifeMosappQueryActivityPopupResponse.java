/*
 * Wraps the activity-popup reply; getData returns the response data most recently given to
 * setData, or null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeMosappQueryActivityPopupResponse extends BaseOutDo{

	private MtopTaobaoXlifeMosappQueryActivityPopupResponseData data;
	public void setData(MtopTaobaoXlifeMosappQueryActivityPopupResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeMosappQueryActivityPopupResponseData getData() {
	return this.data;
	}

}
