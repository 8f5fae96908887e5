/*
 * MTOP response wrapper that overrides BaseOutDo's getData with a narrower return type for the
 * member info payload; data stays null until setData assigns it.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

public class MtopIntimeMemberInfoGetResponse extends BaseOutDo {

    private MtopIntimeMemberInfoGetResponseData data;

    @Override
    public MtopIntimeMemberInfoGetResponseData getData() {
        return data;
    }

    public void setData(MtopIntimeMemberInfoGetResponseData data) {
        this.data = data;
    }
}
