/*
 * Response wrapper for the config call that adds one data field to BaseOutDo, read and written
 * through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetConfigResponse extends BaseOutDo {
	private MtopTaobaoTaojieGetConfigResponseData data;

	public void setData(MtopTaobaoTaojieGetConfigResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieGetConfigResponseData getData() {
        return this.data;
    }
}
