/*
 * Response wrapper for the confirm-pay-for-consumption call, keeping its payload in a private
 * field behind a getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeConfirmPayForConsumptionResponse extends BaseOutDo{

    private MtopTaobaoXlifeConfirmPayForConsumptionResponseData data;

    public MtopTaobaoXlifeConfirmPayForConsumptionResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoXlifeConfirmPayForConsumptionResponseData data) {
        this.data = data;
    }
}
