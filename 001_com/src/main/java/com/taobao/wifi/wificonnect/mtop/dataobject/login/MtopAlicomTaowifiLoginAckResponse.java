/*
 * Response for the login acknowledgement; getData overrides the BaseOutDo method to return the
 * typed payload, which is null until setData runs.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomTaowifiLoginAckResponse extends BaseOutDo{
    private MtopAlicomTaowifiLoginAckResponseData data;
    @Override
    public MtopAlicomTaowifiLoginAckResponseData getData() {
        return this.data;
    }
    public void setData(MtopAlicomTaowifiLoginAckResponseData data) {
        this.data = data;
    }
}
