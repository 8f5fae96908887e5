/*
 * Typed response for the group-admin call; getData narrows the return type to
 * QueryGroupAdminResponseData.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryGroupAdminResponse extends BaseOutDo {
    private QueryGroupAdminResponseData data;

    public void setData(QueryGroupAdminResponseData data) {
        this.data = data;
    }

    @Override
    public QueryGroupAdminResponseData getData() {
        return this.data;
    }

}
