/*
 * Reply wrapper for the applicable-stores query. setData stores the payload and the overridden
 * getData returns it, or null if nothing was set.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * 可用门店查询接口RESP
 */
public class MtopTaobaoXlifeGetApplicableStoresResponse extends BaseOutDo {
    private MtopTaobaoXlifeGetApplicableStoresResponseData data;

    public void setData(MtopTaobaoXlifeGetApplicableStoresResponseData data) {
        this.data = data;
    }

    @Override
    public MtopTaobaoXlifeGetApplicableStoresResponseData getData() {
        return data;
    }
}
