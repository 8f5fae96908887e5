/*
 * Wraps the typed payload of a consume response on top of mtop's BaseOutDo.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.discharge;

import com.taobao.verify.Verifier;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomTaowifiTrafficConsumeResponse extends BaseOutDo {
    private MtopAlicomTaowifiTrafficConsumeResponseData data;

    public MtopAlicomTaowifiTrafficConsumeResponse() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * The narrower return type lets callers read the payload without a cast; it is null until
     * setData runs.
     */
    @Override
    public MtopAlicomTaowifiTrafficConsumeResponseData getData() {
        return this.data;
    }

    public void setData(MtopAlicomTaowifiTrafficConsumeResponseData data) {
        this.data = data;
    }
}
