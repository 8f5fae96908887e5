/*
 * Response wrapper for the user-phone call that adds one data field to BaseOutDo, read and written
 * through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetUserPhoneResponse extends BaseOutDo {
	private MtopTaobaoTaojieGetUserPhoneResponseData data;

    public void setData(MtopTaobaoTaojieGetUserPhoneResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieGetUserPhoneResponseData getData() {
        return this.data;
    }
}
