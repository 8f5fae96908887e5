/*
 * Response type extending BaseOutDo that wraps the empty-slot payload. getData hands back the
 * object last given to setData, and returns null if none has been given.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetEmptySlotsResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetEmptySlotsResponseData data;
    public MtopTaobaoTaojieParkingGetEmptySlotsResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetEmptySlotsResponseData data) {
        this.data = data;
    }
}
