/*
 * Response wrapper whose getData override returns the typed promotion payload, so callers receive
 * it without a cast.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopIntimeMemberPromotionResponse  extends BaseOutDo {

    private MtopIntimeMemberPromotionGetResponseData data;

    public void setData(MtopIntimeMemberPromotionGetResponseData data) {
        this.data = data;
    }

    @Override
    public MtopIntimeMemberPromotionGetResponseData getData() {
        return data;
    }
}
