/*
 * Response wrapper for the my-info call that adds one data field to BaseOutDo, read and written
 * through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetMyInfoResponse extends BaseOutDo {
	private MtopTaobaoTaojieGetMyInfoResponseData data;

	public void setData(MtopTaobaoTaojieGetMyInfoResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieGetMyInfoResponseData getData() {
        return this.data;
    }
}
