/*
 * Answer type extending BaseOutDo that holds one GetXiaomiResponseData payload, which stays null
 * until setData is called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetXiaomiResponse extends BaseOutDo {
    private GetXiaomiResponseData data;
    public void setData(GetXiaomiResponseData data) {

        this.data=data;
    }

    public GetXiaomiResponseData getData() {

        return this.data;
    }

}
