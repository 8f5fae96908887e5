/*
 * Wraps the atmosphere bar query result. It overrides getData from BaseOutDo to return the typed
 * payload, which stays null until setData runs.
 */
package com.quanoto.android.dynamictheme.business;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeMosappQueryAtmosphereBarResponse extends BaseOutDo{
	
	private MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData data;

	@Override
	public MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData getData() {
		return data;
	}

	public void setData(MtopTaobaoXlifeMosappQueryAtmosphereBarResponseData data) {
		this.data = data;
	}
	
}
