/*
 * Outer response body. Its getData narrows BaseOutDo's return type, so the listener reads the
 * nested data without a cast.
 */
package com.alibaba.ariver.bunnies;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopLiveOriginQueryResponse extends BaseOutDo {
    private MtopLiveOriginQueryResponseData data;

    public void setData(MtopLiveOriginQueryResponseData data) {
        this.data = data;
    }

    @Override
    public MtopLiveOriginQueryResponseData getData() {
        return data;
    }
}
