/*
 * Response wrapper for the user-like-mall call, keeping its payload behind a getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieUserLikeMallResponse extends BaseOutDo{

    private MtopTaobaoTaojieUserLikeMallResponseData data;

    public MtopTaobaoTaojieUserLikeMallResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieUserLikeMallResponseData data) {
        this.data = data;
    }
}
