/*
 * Response envelope for the shop search, wrapping a MtopTaobaoTaojieSearchShopsResponseData
 * payload through its data accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieSearchShopsResponse extends BaseOutDo  {
    private MtopTaobaoTaojieSearchShopsResponseData data;
    public void setData(MtopTaobaoTaojieSearchShopsResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieSearchShopsResponseData getData() {
        return this.data;
    }
}
