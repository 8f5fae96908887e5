/*
 * Response wrapper for the outdoor-info call that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetOutdoorInfoResponse extends BaseOutDo {
	private MtopTaobaoTaojieGetOutdoorInfoResponseData data;

	public void setData(MtopTaobaoTaojieGetOutdoorInfoResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieGetOutdoorInfoResponseData getData() {
        return this.data;
    }
}
