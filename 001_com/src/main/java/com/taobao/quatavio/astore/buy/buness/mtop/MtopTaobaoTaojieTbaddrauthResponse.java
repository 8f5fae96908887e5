/*
 * Response wrapper whose getData narrows the base return type to the authorization data holding
 * the model flag.
 */
package com.taobao.quatavio.astore.buy.buness.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieTbaddrauthResponse extends BaseOutDo {

    private MtopTaobaoTaojieTbaddrauthResponseData data;

    public void setData(MtopTaobaoTaojieTbaddrauthResponseData data) {
        this.data = data;
    }

    @Override
    public MtopTaobaoTaojieTbaddrauthResponseData getData() {
        return data;
    }
}
