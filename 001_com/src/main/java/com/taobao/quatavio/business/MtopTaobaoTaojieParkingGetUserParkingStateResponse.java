/*
 * Response type extending BaseOutDo whose added state is a single parking-state payload. The
 * private field is reached only through getData and setData and holds null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetUserParkingStateResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetUserParkingStateResponseData data;
    public MtopTaobaoTaojieParkingGetUserParkingStateResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetUserParkingStateResponseData data) {
        this.data = data;
    }
}
