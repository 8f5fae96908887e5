package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to a follow request; data is null when the reply has none.
 */
public class MtopTaobaoTaojieFollowResponse extends BaseOutDo {
    private MtopTaobaoTaojieFollowResponseData data;

    @Override
    public MtopTaobaoTaojieFollowResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieFollowResponseData data) {
        this.data = data;
    }
}
