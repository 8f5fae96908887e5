/*
 * Response type extending BaseOutDo that holds the user charge-info payload. getData returns the
 * object last passed to setData, and returns null before setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetUserParkChargeInfoResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData data;
    public MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetUserParkChargeInfoResponseData data) {
        this.data = data;
    }
}
