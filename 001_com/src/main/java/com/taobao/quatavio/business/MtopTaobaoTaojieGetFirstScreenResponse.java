/*
 * Response wrapper for the homepage launch call that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetFirstScreenResponse extends BaseOutDo {
	private MtopTaobaoTaojieGetFirstScreenResponseData data;

	public void setData(MtopTaobaoTaojieGetFirstScreenResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieGetFirstScreenResponseData getData() {
        return this.data;
    }
}
