/*
 * Response for the client login call; the overriding getData returns the typed payload field,
 * which is null until setData stores one.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomTaowifiClientLoginResponse extends BaseOutDo{
    private MtopAlicomTaowifiClientLoginResponseData data;
    @Override
    public MtopAlicomTaowifiClientLoginResponseData getData() {
        return this.data;
    }
    public void setData(MtopAlicomTaowifiClientLoginResponseData data) {
        this.data = data;
    }
}
