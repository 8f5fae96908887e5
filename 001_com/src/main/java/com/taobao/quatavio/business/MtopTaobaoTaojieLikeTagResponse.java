/*
 * Response type extending BaseOutDo whose only added state is the tag-like payload. getData and
 * setData read and replace that single field, which is null until setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieLikeTagResponse extends BaseOutDo {
    private MtopTaobaoTaojieLikeTagResponseData data;
    public MtopTaobaoTaojieLikeTagResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieLikeTagResponseData data) {
        this.data = data;
    }
}
