package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to the parking record list request; data is null when the reply has none.
 */
public class MtopTaobaoTaojieGetParkRecordListResponse extends BaseOutDo {
    private MtopTaobaoTaojieGetParkRecordListResponseData data;

    @Override
    public MtopTaobaoTaojieGetParkRecordListResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieGetParkRecordListResponseData data) {
        this.data = data;
    }
}
