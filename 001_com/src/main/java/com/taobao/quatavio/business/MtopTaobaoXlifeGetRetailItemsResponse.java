/*
 * Wraps the retail-items reply; the payload lives in a private data field that is read and written
 * only through getData and setData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetRetailItemsResponse extends BaseOutDo{

	private MtopTaobaoXlifeGetRetailItemsResponseData data;
	public void setData(MtopTaobaoXlifeGetRetailItemsResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeGetRetailItemsResponseData getData() {
	return this.data;
	}

}
