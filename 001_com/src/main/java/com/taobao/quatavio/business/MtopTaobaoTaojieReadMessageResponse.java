/*
 * Response envelope for the read-message call, carrying one
 * MtopTaobaoTaojieReadMessageResponseData payload through its data accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieReadMessageResponse extends BaseOutDo  {
    private MtopTaobaoTaojieReadMessageResponseData data;
    public void setData(MtopTaobaoTaojieReadMessageResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieReadMessageResponseData getData() {
        return this.data;
    }
}
