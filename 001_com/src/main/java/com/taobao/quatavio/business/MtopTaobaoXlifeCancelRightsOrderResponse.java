/*
 * Response envelope for the rights-order cancellation, wrapping one
 * MtopTaobaoXlifeCancelRightsOrderResponseData payload through its data accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCancelRightsOrderResponse extends BaseOutDo  {
    private MtopTaobaoXlifeCancelRightsOrderResponseData data;
    public void setData(MtopTaobaoXlifeCancelRightsOrderResponseData data) {
        this.data = data;
    }
    public MtopTaobaoXlifeCancelRightsOrderResponseData getData() {
        return this.data;
    }
}
