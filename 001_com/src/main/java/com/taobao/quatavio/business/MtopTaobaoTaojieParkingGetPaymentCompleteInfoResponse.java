/*
 * Response type extending BaseOutDo that wraps the payment-complete payload. Its single private
 * field is read through getData and written through setData, and it is null before the first
 * write.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data;
    public MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkingGetPaymentCompleteInfoResponseData data) {
        this.data = data;
    }
}
