/*
 * Response type extending BaseOutDo whose added state is a single history charge-info payload. The
 * field is private and starts null, so callers must use setData before getData yields anything.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData data;
    public MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoResponseData data) {
        this.data = data;
    }
}
