/*
 * Mtop response wrapper whose getData narrows the return type to CreateOrderResponseModel.
 */
package com.taobao.quatavio.astore.buness.domain;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateOrderResponse extends BaseOutDo {
    public CreateOrderResponseModel data;

    public void setData( CreateOrderResponseModel  data) {
        this.data=data;
    }
    @Override
    public CreateOrderResponseModel getData() {
        return this.data;
    }

}
