/*
 * Typed reply class for the counter-info query, passed to startRequest. getData narrows
 * BaseOutDo's return type so listeners reach the model without a cast.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGroupQueryCounterInfoResponse extends BaseOutDo {
    private MtopGroupQueryCounterInfoResponseData data;

    public void setData(MtopGroupQueryCounterInfoResponseData data) {
        this.data = data;
    }

    @Override
    public MtopGroupQueryCounterInfoResponseData getData() {
        return data;
    }
}
