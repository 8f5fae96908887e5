/*
 * Reply wrapper for queryOrderAfterPaid that extends BaseOutDo and keeps its payload in one
 * private data field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardqueryorderafterpaid;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponse
        extends BaseOutDo {

    /**
     * Null until setData runs; getData hands back the same object.
     */
    private MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponseData data;

    public MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponseData data) {
        this.data = data;
    }

}
