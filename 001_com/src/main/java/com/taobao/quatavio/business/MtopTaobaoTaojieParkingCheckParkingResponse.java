/*
 * Response type extending BaseOutDo that carries the parking-check payload. Its one private field
 * is exposed through getData and setData and is null until setData stores a value.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingCheckParkingResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingCheckParkingResponseData data;
    public MtopTaobaoTaojieParkingCheckParkingResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingCheckParkingResponseData data) {
        this.data = data;
    }
}
