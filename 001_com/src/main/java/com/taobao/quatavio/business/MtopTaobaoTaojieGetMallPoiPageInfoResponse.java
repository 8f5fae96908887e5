package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to the mall page requests; data is null when the reply has none.
 */
public class MtopTaobaoTaojieGetMallPoiPageInfoResponse extends BaseOutDo {
    private MtopTaobaoTaojieGetMallPoiPageInfoResponseData data;

    @Override
    public MtopTaobaoTaojieGetMallPoiPageInfoResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieGetMallPoiPageInfoResponseData data) {
        this.data = data;
    }
}
