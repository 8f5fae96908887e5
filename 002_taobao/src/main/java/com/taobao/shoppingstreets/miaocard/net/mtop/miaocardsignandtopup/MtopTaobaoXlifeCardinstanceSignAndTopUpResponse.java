/*
 * Reply wrapper for signAndTopUp that extends BaseOutDo and keeps its payload in one data field.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardsignandtopup;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeCardinstanceSignAndTopUpResponse
        extends BaseOutDo {

    /**
     * Null until setData runs; getData returns what was last stored.
     */
    private MtopTaobaoXlifeCardinstanceSignAndTopUpResponseData data;

    public MtopTaobaoXlifeCardinstanceSignAndTopUpResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeCardinstanceSignAndTopUpResponseData data) {
        this.data = data;
    }

}
