/*
 * Response for the logout call; getData overrides the BaseOutDo method to return the typed
 * payload, which is null until setData is called.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomTaowifiLogoutResponse extends BaseOutDo{
    private MtopAlicomTaowifiLogoutResponseData data;
    @Override
    public MtopAlicomTaowifiLogoutResponseData getData() {
        return this.data;
    }
    public void setData(MtopAlicomTaowifiLogoutResponseData data) {
        this.data = data;
    }
}
