/*
 * Wraps the hasFollowed reply; getData narrows the return type so listeners read its data flag
 * without a cast.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopHasAttentionResponse extends BaseOutDo {
    /**
     * 是否关注
     */
    private MtopHasAttentionResponseData data;

    @Override
    public MtopHasAttentionResponseData getData() {
        return data;
    }

    public void setData(MtopHasAttentionResponseData data) {
        this.data = data;
    }
}
