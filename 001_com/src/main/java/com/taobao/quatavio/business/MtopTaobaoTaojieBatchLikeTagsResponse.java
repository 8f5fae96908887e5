package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to the batch follow of tags; data is null when the reply has none.
 */
public class MtopTaobaoTaojieBatchLikeTagsResponse extends BaseOutDo {
    private MtopTaobaoTaojieBatchLikeTagsResponseData data;

    @Override
    public MtopTaobaoTaojieBatchLikeTagsResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieBatchLikeTagsResponseData data) {
        this.data = data;
    }
}
