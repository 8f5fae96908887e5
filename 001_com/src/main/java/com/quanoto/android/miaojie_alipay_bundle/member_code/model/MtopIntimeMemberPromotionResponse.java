/*
 * MTOP response wrapper whose getData override narrows the return type to the promotion payload;
 * data stays null until setData assigns it.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

public class MtopIntimeMemberPromotionResponse extends BaseOutDo {
    private MtopIntimeMemberPromotionGetResponseData data;

    @Override
    public MtopIntimeMemberPromotionGetResponseData getData() {
        return data;
    }

    public void setData(MtopIntimeMemberPromotionGetResponseData data) {
        this.data = data;
    }
}
