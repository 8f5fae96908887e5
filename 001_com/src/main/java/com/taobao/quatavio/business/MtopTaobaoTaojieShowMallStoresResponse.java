/*
 * Response wrapper for the mall stores call, keeping its payload in a private field behind a
 * getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieShowMallStoresResponse extends BaseOutDo{

    private MtopTaobaoTaojieShowMallStoresResponseData data;

    public MtopTaobaoTaojieShowMallStoresResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoTaojieShowMallStoresResponseData data) {
        this.data = data;
    }
}
