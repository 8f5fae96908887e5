/*
 * Response type extending BaseOutDo that wraps a config payload object. getData returns whatever
 * setData last stored, or null before any store.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieMyconfigResponse extends BaseOutDo {
    private MtopTaobaoTaojieMyconfigResponseData data;
    public MtopTaobaoTaojieMyconfigResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieMyconfigResponseData data) {
        this.data = data;
    }
}
