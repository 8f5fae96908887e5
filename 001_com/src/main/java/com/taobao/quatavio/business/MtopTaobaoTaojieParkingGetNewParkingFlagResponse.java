/*
 * Response type extending BaseOutDo around the new-parking flag payload. getData and setData are
 * the only access to the private field, which reads null before any value is set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetNewParkingFlagResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetNewParkingFlagResponseData data;
    public MtopTaobaoTaojieParkingGetNewParkingFlagResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetNewParkingFlagResponseData data) {
        this.data = data;
    }
}
