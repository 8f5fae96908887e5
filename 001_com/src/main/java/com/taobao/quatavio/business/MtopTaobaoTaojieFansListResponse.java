/*
 * Response wrapper for the fans-list call that adds one data field to BaseOutDo, read and written
 * through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFansListResponse extends BaseOutDo {
	private MtopTaobaoTaojieFansListResponseData data;

    public void setData(MtopTaobaoTaojieFansListResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieFansListResponseData getData() {
        return this.data;
    }
}
