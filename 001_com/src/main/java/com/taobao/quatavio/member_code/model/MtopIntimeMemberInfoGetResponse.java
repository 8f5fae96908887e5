/*
 * Response wrapper whose getData override returns the typed member info payload, so callers
 * receive it without a cast.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopIntimeMemberInfoGetResponse extends BaseOutDo {

    private MtopIntimeMemberInfoGetResponseData data;

    public void setData(MtopIntimeMemberInfoGetResponseData data) {
        this.data = data;
    }

    @Override
    public MtopIntimeMemberInfoGetResponseData getData() {
        return data;
    }
}
