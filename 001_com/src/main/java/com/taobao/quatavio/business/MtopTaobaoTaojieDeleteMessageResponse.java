/*
 * Response wrapper for the delete-message call that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieDeleteMessageResponse extends BaseOutDo {
	private MtopTaobaoTaojieDeleteMessageResponseData data;

	public void setData(MtopTaobaoTaojieDeleteMessageResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieDeleteMessageResponseData getData() {
        return this.data;
    }
}
