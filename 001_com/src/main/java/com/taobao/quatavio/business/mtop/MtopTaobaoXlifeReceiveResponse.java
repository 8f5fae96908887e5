/*
 * Typed response for the receive call. The getData override returns the receive data class, so
 * callers need no cast.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 *  Api
 ** name: mtop.taobao.xlife.receive
 ** version: 1.0
 */

public class MtopTaobaoXlifeReceiveResponse extends BaseOutDo {

    private MtopTaobaoXlifeReceiveResponseData data;

    @Override
    public MtopTaobaoXlifeReceiveResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeReceiveResponseData data) {
        this.data = data;
    }

}
