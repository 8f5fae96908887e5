/*
 * Typed wrapper for the rights entrance reply; getData is overridden to narrow its return type to
 * QueryGuiderRightsResponseData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryGuiderRightsResponse extends BaseOutDo{

    private QueryGuiderRightsResponseData data;

    public void setData(QueryGuiderRightsResponseData data) {
        this.data = data;
    }

    @Override
    public QueryGuiderRightsResponseData getData() {
        return this.data;
    }
}
