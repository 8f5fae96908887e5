/*
 * Typed answer to the popup call: getData narrows the base-class getter to
 * HomePopupGetResponseData and returns whatever setData last stored, or null if setData was never
 * called.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomePopupGetResponse extends BaseOutDo {
    private HomePopupGetResponseData data;

    public void setData(HomePopupGetResponseData data) {
        this.data = data;
    }

    @Override
    public HomePopupGetResponseData getData() {
        return data;
    }
}
