/*
 * Wraps the instance-can-use reply, holding its payload in a private data field behind getData and
 * setData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeInstanceCanUseResponse extends BaseOutDo{

	private MtopTaobaoXlifeInstanceCanUseResponseData data;
	public void setData(MtopTaobaoXlifeInstanceCanUseResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeInstanceCanUseResponseData getData() {
	return this.data;
	}

}
