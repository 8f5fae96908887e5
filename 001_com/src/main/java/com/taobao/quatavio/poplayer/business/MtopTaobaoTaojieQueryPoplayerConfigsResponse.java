/*
 * Typed output wrapper whose getData override exposes the response data object; its class is
 * handed to startRequest as the expected reply type.
 */
package com.taobao.quatavio.poplayer.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueryPoplayerConfigsResponse extends BaseOutDo {

	private MtopTaobaoTaojieQueryPoplayerConfigsResponseData data;

	@Override
	public MtopTaobaoTaojieQueryPoplayerConfigsResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoTaojieQueryPoplayerConfigsResponseData data) {
		this.data = data;
	}}
