/*
 * Response envelope for the outdoor mall-stores call, holding one
 * MtopTaobaoTaojieShowMallStoresOutdoorResponseData payload behind its data getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieShowMallStoresOutdoorResponse extends BaseOutDo  {
    private MtopTaobaoTaojieShowMallStoresOutdoorResponseData data;
    public void setData(MtopTaobaoTaojieShowMallStoresOutdoorResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieShowMallStoresOutdoorResponseData getData() {
        return this.data;
    }
}
