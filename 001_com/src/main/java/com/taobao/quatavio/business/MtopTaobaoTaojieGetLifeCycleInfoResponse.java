package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to the life-circle profile request; data is null when the reply has none.
 */
public class MtopTaobaoTaojieGetLifeCycleInfoResponse extends BaseOutDo {
    private MtopTaobaoTaojieGetLifeCycleInfoResponseData data;

    @Override
    public MtopTaobaoTaojieGetLifeCycleInfoResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieGetLifeCycleInfoResponseData data) {
        this.data = data;
    }
}
