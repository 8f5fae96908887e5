/*
 * Wraps the bar query response in an MTOP output object and keeps the parsed body in data behind a
 * getter and setter.
 */
package com.quatavio.dynamictheme.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeMosappQueryAtmosphereBarResponse
		extends BaseOutDo {

	private MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData data;

	public void setData(
			MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData data) {
		this.data = data;
	}

	public MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData getData() {
		return this.data;
	}

}
