/*
 * Nested response object holding the list of live models. Its getData narrows BaseOutDo's return
 * type to that list, which the listener walks.
 */
package com.alibaba.ariver.bunnies;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopLiveOriginQueryResponseData extends BaseOutDo {
    private List<MtopLiveOriginQueryResponseDataLiveModel> data;

    public void setData(List<MtopLiveOriginQueryResponseDataLiveModel> data) {
        this.data = data;
    }

    @Override
    public List<MtopLiveOriginQueryResponseDataLiveModel> getData() {
        return data;
    }
}
