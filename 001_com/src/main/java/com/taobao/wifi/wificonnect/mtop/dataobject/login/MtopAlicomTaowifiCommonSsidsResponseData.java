/*
 * Payload holding a list of ApSsid records. The list starts empty rather than null, but setResult
 * can replace it with any list, including null.
 */
package com.taobao.wifi.wificonnect.mtop.dataobject.login;

import com.taobao.wifi.wificonnect.database.entity.ApSsid;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomTaowifiCommonSsidsResponseData implements IMTOPDataObject{
    private List<ApSsid> result = new ArrayList<ApSsid>();

    public List<ApSsid> getResult() {
        return result;
    }

    public void setResult(List<ApSsid> result) {
        this.result = result;
    }

}
