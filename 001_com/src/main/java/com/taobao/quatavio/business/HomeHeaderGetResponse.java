package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeHeaderGetResponse extends BaseOutDo {
    /**
     * The field is public and also exposed by accessors; both reach the same value.
     */
    public HomeHeaderGetResponseData data;
    public void setData(HomeHeaderGetResponseData data) {
        this.data=data;
    }

    public HomeHeaderGetResponseData getData() {
        return this.data;
    }
}
