/*
 * Response envelope for saving configured malls, wrapping one
 * MtopTaobaoTaojieSaveUserConfigMallsResponseData payload behind its data getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieSaveUserConfigMallsResponse extends BaseOutDo  {
    private MtopTaobaoTaojieSaveUserConfigMallsResponseData data;
    public void setData(MtopTaobaoTaojieSaveUserConfigMallsResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieSaveUserConfigMallsResponseData getData() {
        return this.data;
    }
}
