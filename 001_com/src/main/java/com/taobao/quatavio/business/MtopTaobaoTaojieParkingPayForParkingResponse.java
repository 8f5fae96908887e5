/*
 * Wraps the pay-for-parking result as an mtop base output object; the response payload sits in a
 * private field behind a getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingPayForParkingResponse extends BaseOutDo  {

    private MtopTaobaoTaojieParkingPayForParkingResponseData data;

    public MtopTaobaoTaojieParkingPayForParkingResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoTaojieParkingPayForParkingResponseData data) {
        this.data = data;
    }
}
