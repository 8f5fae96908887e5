/*
 * Response wrapper for the user-info call that adds one data field to BaseOutDo, read and written
 * through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetUserInfoResponse extends BaseOutDo {
	private MtopTaobaoTaojieGetUserInfoResponseData data;

	public void setData(MtopTaobaoTaojieGetUserInfoResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieGetUserInfoResponseData getData() {
        return this.data;
    }
}
