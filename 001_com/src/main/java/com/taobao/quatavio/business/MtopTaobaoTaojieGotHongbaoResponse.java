/*
 * Response type that extends BaseOutDo and adds only a typed data payload, read through getData
 * and written through setData. The payload field starts null, so getData returns null until
 * setData runs.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGotHongbaoResponse extends BaseOutDo {
    private MtopTaobaoTaojieGotHongbaoResponseData data;
    public MtopTaobaoTaojieGotHongbaoResponseData getData() {
        return this.data;
    }
    public void setData(MtopTaobaoTaojieGotHongbaoResponseData data) {
        this.data = data;
    }
}
