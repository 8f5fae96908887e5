/*
 * Reply wrapper for topUp that extends BaseOutDo and keeps its payload in one data field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardtopup;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceTopUpResponse
        extends BaseOutDo {

    /**
     * Null until setData runs; getData returns it as stored.
     */
    private MtopTaobaoXlifeCardinstanceTopUpResponseData data;

    public MtopTaobaoXlifeCardinstanceTopUpResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeCardinstanceTopUpResponseData data) {
        this.data = data;
    }

}
