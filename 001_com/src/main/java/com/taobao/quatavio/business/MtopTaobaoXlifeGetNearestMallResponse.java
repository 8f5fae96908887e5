/*
 * Wraps the nearest-mall reply; getData returns whatever setData last stored, or null if nothing
 * was stored.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetNearestMallResponse extends BaseOutDo{

	private MtopTaobaoXlifeGetNearestMallResponseData data;
	public void setData(MtopTaobaoXlifeGetNearestMallResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeGetNearestMallResponseData getData() {
	return this.data;
	}

}
