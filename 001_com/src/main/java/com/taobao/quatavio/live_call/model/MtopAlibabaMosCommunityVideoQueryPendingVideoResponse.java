/*
 * Typed response that MtopConvert.convertJsonToOutputDO fills from the reply bytes; getData
 * overrides the base method with a narrower return type and returns the parsed payload.
 */
package com.taobao.quatavio.live_call.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class  MtopAlibabaMosCommunityVideoQueryPendingVideoResponse  extends BaseOutDo {

    private MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData data;



    public void setData(MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData data) {
        this.data = data;
    }

    @Override
    public MtopAlibabaMosCommunityVideoQueryPendingVideoResponseData getData() {
        return this.data;
    }

}
