/*
 * Answer wrapper for the float stripe call; HomeFloatStripeGetListener reads getData().data and
 * treats a null payload as no result.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class HomeFloatStripeGetResponse extends BaseOutDo {

    private HomeFloatStripeGetResponseData data;
    public void setData(HomeFloatStripeGetResponseData data) {
        this.data=data;
    }
    public HomeFloatStripeGetResponseData getData() {
        return this.data;
    }
}
