/*
 * Response type extending BaseOutDo that holds one feed-like payload. The private field is reached
 * only through getData and setData, and it reads as null until a value is stored.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieLikefeedResponse extends BaseOutDo {
    private MtopTaobaoTaojieLikefeedResponseData data;
    public MtopTaobaoTaojieLikefeedResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieLikefeedResponseData data) {
        this.data = data;
    }
}
