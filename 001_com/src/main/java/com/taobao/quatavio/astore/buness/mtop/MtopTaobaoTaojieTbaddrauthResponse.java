/*
 * Response body for the authorization call. getData overrides BaseOutDo's method with the narrower
 * data type, so callers read the model flag without a cast.
 */
package com.taobao.quatavio.astore.buness.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieTbaddrauthResponse extends BaseOutDo {
    public MtopTaobaoTaojieTbaddrauthResponseData data;

    public void setData(MtopTaobaoTaojieTbaddrauthResponseData data) {
        this.data = data;
    }

    @Override
    public MtopTaobaoTaojieTbaddrauthResponseData getData() {
        return this.data;
    }
}
