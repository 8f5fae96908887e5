/*
 * Response for the login call; getData returns the typed payload instead of the BaseOutDo type,
 * and it is null until setData stores one.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlicomTaowifiLoginResponse extends BaseOutDo{
    private MtopAlicomTaowifiLoginResponseData data;
    @Override
    public MtopAlicomTaowifiLoginResponseData getData() {
        return this.data;
    }
    public void setData(final MtopAlicomTaowifiLoginResponseData data) {
        this.data = data;
    }
}
