/*
 * Fast-buy order payload: a public success flag and the order info model, which is kept private
 * behind a getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeFastBuyCreateOrderResponseData implements IMTOPDataObject{
    public boolean success;

    private FastBuyCreateOrderInfo model;

    public FastBuyCreateOrderInfo getModel() {
        return model;
    }

    public void setModel(FastBuyCreateOrderInfo model) {
        this.model = model;
    }
}
