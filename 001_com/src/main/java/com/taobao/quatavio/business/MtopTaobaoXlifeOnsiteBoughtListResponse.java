/*
 * Wraps the bought-list reply, keeping its payload in a private data field accessed through
 * getData and setData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeOnsiteBoughtListResponse extends BaseOutDo{

	private MtopTaobaoXlifeOnsiteBoughtListResponseData data;
	public void setData(MtopTaobaoXlifeOnsiteBoughtListResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeOnsiteBoughtListResponseData getData() {
	return this.data;
	}

}
