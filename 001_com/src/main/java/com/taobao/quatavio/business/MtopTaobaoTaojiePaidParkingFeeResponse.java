/*
 * Response wrapper for the paid-parking-fee call that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojiePaidParkingFeeResponse extends BaseOutDo {
	private MtopTaobaoTaojiePaidParkingFeeResponseData data;

    public void setData(MtopTaobaoTaojiePaidParkingFeeResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojiePaidParkingFeeResponseData getData() {
        return this.data;
    }
}
