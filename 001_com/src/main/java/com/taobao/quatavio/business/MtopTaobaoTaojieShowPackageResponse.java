/*
 * Response envelope for the showPackage call, wrapping a MtopTaobaoTaojieShowPackageResponseData
 * payload through its data accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieShowPackageResponse extends BaseOutDo  {
    private MtopTaobaoTaojieShowPackageResponseData data;
    public void setData(MtopTaobaoTaojieShowPackageResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieShowPackageResponseData getData() {
        return this.data;
    }
}
