/*
 * Response wrapper for the POI-info call. Its data field is a ShopListPoiInfoResult itself, not a
 * separate ResponseData class like the other responses here use.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ShopListPoiInfoResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetPoiInfoResponse extends BaseOutDo {
	private ShopListPoiInfoResult data;

    public void setData(ShopListPoiInfoResult data) {
        this.data = data;
    }
    public ShopListPoiInfoResult getData() {
        return this.data;
    }

}
