/*
 * Response wrapper for the park-car page-info call that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkCarPageInfoResponse extends BaseOutDo {
	private MtopTaobaoTaojieParkCarPageInfoResponseData data;

    public void setData(MtopTaobaoTaojieParkCarPageInfoResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieParkCarPageInfoResponseData getData() {
        return this.data;
    }
}
