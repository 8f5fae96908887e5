/*
 * Response type extending BaseOutDo that carries one parking-detail payload. The field starts null
 * and is replaced wholesale by setData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetParkingDetailResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetParkingDetailResponseData data;
    public MtopTaobaoTaojieParkingGetParkingDetailResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetParkingDetailResponseData data) {
        this.data = data;
    }
}
