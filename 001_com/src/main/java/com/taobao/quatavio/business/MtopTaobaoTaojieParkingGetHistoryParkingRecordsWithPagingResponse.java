/*
 * Response type extending BaseOutDo that holds one page of parking-record results. The payload
 * field is private and null at first, and getData returns whatever setData last stored there.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData data;
    public MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetHistoryParkingRecordsWithPagingResponseData data) {
        this.data = data;
    }
}
