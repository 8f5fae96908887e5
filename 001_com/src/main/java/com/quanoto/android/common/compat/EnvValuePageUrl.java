/*
 * Enum of per-environment strings: each constant holds an online value and a pre value and hands
 * them out through the environment switcher's adapter methods, so the switcher picks which of the
 * two a caller gets.
 */
package com.quanoto.android.common.compat;

import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

public enum EnvValuePageUrl implements EnvironmentSwitcher.IEnvValueAdapter{
    //域名
    ENV_APP_HOST("https://o2o.m.mall.example","https://o2o.wapa.mall.example"),
    /**
     * Holds a bare host name with no scheme, unlike the full URL on the line above.
     */
    ENV_PAGE_HOST("o2o.m.mall.example","o2o.wapa.mall.example"),
    PURCHASE_TICKET_PAGE("https://o2o.m.mall.example/clmj/coupon/coupondetail.html",
            "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html"),
    ORDER_STATUS_URL("https://o2o.m.mall.example/clmj/order/orderdetail.html",
            "https://o2o.wapa.mall.example/clmj/order/orderdetail.html"),
    URL_COUPON_DETAL("https://o2o.m.mall.example/clmj/coupon/coupondetail.html",
            "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html"),
    /**
     * The value ends with a query parameter name and "=", so callers append the order id straight
     * onto it.
     */
    TAOBAO_MOVIE_ORDER("https://o2o.m.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId=",
            "https://o2o.wapa.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId=");


    /**
     * Enum constants are single shared instances, so the setters below change this value for every
     * user of that constant in the process.
     */
    String online;
    String pre;

    EnvValuePageUrl(String online, String pre) {
        this.online = online;
        this.pre = pre;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setPre(String pre) {
        this.pre = pre;
    }

    @Override
    public String getOnLineValue() {
        return online;
    }

    @Override
    public String getPreValue() {
        return pre;
    }

    /**
     * The test and test2 environments both reuse the pre value, so only the online environment
     * gets a value of its own.
     */
    @Override
    public String getTestValue() {
        return pre;
    }

    @Override
    public String getTest2Value(){
        return pre;
    }


}
