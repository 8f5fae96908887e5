package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to the users-by-nick request; data is null when the reply has none.
 */
public class MtopTaobaoTaojieGetUserByTbNickResponse extends BaseOutDo {
    private MtopTaobaoTaojieGetUserByTbNickResponseData data;

    @Override
    public MtopTaobaoTaojieGetUserByTbNickResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieGetUserByTbNickResponseData data) {
        this.data = data;
    }
}
