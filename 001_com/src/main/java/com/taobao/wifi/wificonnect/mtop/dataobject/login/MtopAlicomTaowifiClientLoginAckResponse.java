/*
 * Response wrapper for the client login acknowledgement. getData narrows the BaseOutDo return type
 * to the payload class and returns null until setData is called.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomTaowifiClientLoginAckResponse extends BaseOutDo{
    private MtopAlicomTaowifiClientLoginAckResponseData data;
    @Override
    public MtopAlicomTaowifiClientLoginAckResponseData getData() {
        return this.data;
    }
    public void setData(MtopAlicomTaowifiClientLoginAckResponseData data) {
        this.data = data;
    }
}
