/*
 * Response wrapper for the short store info call, keeping its payload in a private field behind a
 * getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieShortStoreInfoResponse extends BaseOutDo{

    private MtopTaobaoTaojieShortStoreInfoResponseData data;

    public MtopTaobaoTaojieShortStoreInfoResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieShortStoreInfoResponseData data) {
        this.data = data;
    }
}
