/*
 * Typed response for the focus-state call; getData narrows the return type to
 * QueryFocusStateResponseData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryFocusStateResponse extends BaseOutDo {
    private QueryFocusStateResponseData data;

    public void setData(QueryFocusStateResponseData data) {
        this.data = data;
    }

    @Override
    public QueryFocusStateResponseData getData() {
        return this.data;
    }

}
