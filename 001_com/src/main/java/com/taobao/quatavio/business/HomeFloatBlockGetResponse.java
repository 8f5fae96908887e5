/*
 * Answer wrapper holding one HomeFloatBlockGetResponseData payload; getData returns null until
 * setData has run.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeFloatBlockGetResponse extends BaseOutDo {
    private HomeFloatBlockGetResponseData data;
    public void setData(HomeFloatBlockGetResponseData data) {
        this.data=data;
    }

    public HomeFloatBlockGetResponseData getData() {
        return this.data;
    }
}
