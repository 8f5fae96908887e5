/*
 * Wraps the bought-detail reply; its payload is set with setData and read back with getData, and
 * is null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeOnsiteBoughtDetailResponse extends BaseOutDo{

	private MtopTaobaoXlifeOnsiteBoughtDetailResponseData data;
	public void setData(MtopTaobaoXlifeOnsiteBoughtDetailResponseData data) {
	this.data = data;
	}
	public MtopTaobaoXlifeOnsiteBoughtDetailResponseData getData() {
	return this.data;
	}

}
