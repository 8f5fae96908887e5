/*
 * Response envelope for the queue-order query: it extends BaseOutDo and carries one
 * MtopTaobaoTaojieQueueQryQueueOrderResponseData payload, set and read through the data accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueueQryQueueOrderResponse extends BaseOutDo  {
    private MtopTaobaoTaojieQueueQryQueueOrderResponseData data;
    public void setData(MtopTaobaoTaojieQueueQryQueueOrderResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieQueueQryQueueOrderResponseData getData() {
        return this.data;
    }


}
