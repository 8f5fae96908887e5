/*
 * Response type extending BaseOutDo that wraps the new-history flag payload. It adds only the data
 * field with its getter and setter, and that field is null until setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetNewHistoryFlagResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData data;
    public MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetNewHistoryFlagResponseData data) {
        this.data = data;
    }
}
