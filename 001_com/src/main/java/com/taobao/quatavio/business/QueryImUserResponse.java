/*
 * Typed wrapper for the IM user reply; getData narrows the return type to QueryImUserResponseData,
 * from which QueryImUserListener reads the model.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryImUserResponse extends BaseOutDo{

    private QueryImUserResponseData data;

    public void setData(QueryImUserResponseData data) {
        this.data = data;
    }

    @Override
    public QueryImUserResponseData getData() {
        return this.data;
    }
}
