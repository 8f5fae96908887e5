/*
 * Response envelope for the POI-and-brand search, carrying one
 * MtopTaobaoTaojieSearchPoiAndBrandResponseData payload through its data accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieSearchPoiAndBrandResponse extends BaseOutDo  {
    private MtopTaobaoTaojieSearchPoiAndBrandResponseData data;
    public void setData(MtopTaobaoTaojieSearchPoiAndBrandResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieSearchPoiAndBrandResponseData getData() {
        return this.data;
    }
}
