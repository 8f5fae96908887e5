/*
 * Response for the park-locus query, holding the payload plus its own success flag and a self-pay
 * switch that defaults to off.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQueryParkLocusResponse extends BaseOutDo{
    private MtopTaobaoTaojieQueryParkLocusResponseData data;

    public boolean success;
    /**
     *  是否开启自主缴费功能
     */
    public boolean enablePay = false;
    public MtopTaobaoTaojieQueryParkLocusResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieQueryParkLocusResponseData data) {
        this.data = data;
    }
}
