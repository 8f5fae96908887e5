/*
 * Response envelope for the EWCode scan call, holding one
 * MtopTaobaoTaojieQueueScanEWCodeResponseData payload behind its data getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueueScanEWCodeResponse extends BaseOutDo  {
    private MtopTaobaoTaojieQueueScanEWCodeResponseData data;
    public void setData(MtopTaobaoTaojieQueueScanEWCodeResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieQueueScanEWCodeResponseData getData() {
        return this.data;
    }
}
