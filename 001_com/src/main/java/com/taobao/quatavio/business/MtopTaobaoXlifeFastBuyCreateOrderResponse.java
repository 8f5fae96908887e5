/*
 * Response wrapper for the fast-buy create-order call, keeping its payload in a private field
 * behind a getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeFastBuyCreateOrderResponse  extends BaseOutDo{
    private MtopTaobaoXlifeFastBuyCreateOrderResponseData data;

    public MtopTaobaoXlifeFastBuyCreateOrderResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoXlifeFastBuyCreateOrderResponseData data) {
        this.data = data;
    }
}
