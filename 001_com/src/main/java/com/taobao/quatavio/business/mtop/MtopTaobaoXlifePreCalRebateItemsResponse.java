/*
 * Typed response for the rebate pre-calculation call. The getData override gives BaseOutDo's
 * method a narrower return type, and setData is its matching setter.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Api
 ** name: mtop.taobao.xlife.preCalRebateItems
 ** version: 1.0
 */

public class MtopTaobaoXlifePreCalRebateItemsResponse extends BaseOutDo {

    private MtopTaobaoXlifePreCalRebateItemsResponseData data;

    @Override
    public MtopTaobaoXlifePreCalRebateItemsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifePreCalRebateItemsResponseData data) {
        this.data = data;
    }

}
