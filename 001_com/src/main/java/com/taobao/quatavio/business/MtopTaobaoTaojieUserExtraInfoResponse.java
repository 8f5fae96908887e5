/*
 * Response envelope for the user extra-info call, wrapping a
 * MtopTaobaoTaojieUserExtraInfoResponseData payload behind its data accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieUserExtraInfoResponse extends BaseOutDo  {
    private MtopTaobaoTaojieUserExtraInfoResponseData data;
    public void setData(MtopTaobaoTaojieUserExtraInfoResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieUserExtraInfoResponseData getData() {
        return this.data;
    }
}
