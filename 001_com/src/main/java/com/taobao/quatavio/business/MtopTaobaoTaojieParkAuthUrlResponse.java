/*
 * Response type extending BaseOutDo around one auth-URL payload. Access goes only through getData
 * and setData, and the field is null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkAuthUrlResponse extends BaseOutDo {
    private MtopTaobaoTaojieParkAuthUrlResponseData data;
    public MtopTaobaoTaojieParkAuthUrlResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieParkAuthUrlResponseData data) {
        this.data = data;
    }
}
