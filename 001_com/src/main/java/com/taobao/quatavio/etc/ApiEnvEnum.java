package com.taobao.quatavio.etc;

import com.quanoto.android.miaojie_alipay_bundle.etc.IEnvEnum;

/**
 * The values the app takes by server environment (prod, test, dev): page URLs, app keys. Read
 * through {@code CommonUtil.getEnvValue}, which gives the caller's default where a value is empty.
 * The tree holds the values of a few pages only (the same ones as {@code EnvValuePageUrl} and
 * {@code LeaguerApiEnum}) and, of our own making, the retail-card download page's and the trade result
 * page's; the others are empty.
 */
public enum ApiEnvEnum implements IEnvEnum {
    ALIVE_APPID("", "", ""),
    APPKEY("", "", ""),
    ASTORE_PAY_FAILE_URL("", "", ""),
    ASTORE_PAY_SUCCESS_URL("", "", ""),
    BIND_MEMBER_URL("", "", ""),
    BIND_URL("PX_URLPREFIX/clmj/member/bind.html", "PX_URLPREFIX/clmj/member/bind.html", "PX_URLPREFIX/clmj/member/bind.html"),
    CAR_ORDER_URL("", "", ""),
    CHANGE_URL("", "", ""),
    COMMON_SEARCH_URL("", "", ""),
    CONFIRM_COUPON_ORDER_URL("", "", ""),
    CONFIRM_ORDER_URL("", "", ""),
    COUPON_ORDER_RESULT_URL("", "", ""),
    FASHION_URL("", "", ""),
    FEED_URL_PREFIX("", "", ""),
    FEED_URL_PREFIX2("", "", ""),
    FORCE_BIND_MEMBER_URL("", "", ""),
    GET_RED_ENVELOPES_TAOBAO_URL("", "", ""),
    GET_RED_ENVELOPES_URL("", "", ""),
    HUOWU_URL("", "", ""),
    IMAPPKEY("", "", ""),
    IM_ACCESS_KEY("", "", ""),
    IM_ACCESS_SECRET("", "", ""),
    IM_SELECT_GOODS_URL("", "", ""),
    ITEM_DETAIL_SHARE_VERSION("", "", ""),
    ITEM_RN_URL("", "", ""),
    JS_RESOURCE_UPDATE_URL("", "", ""),
    JS_WEEX_PAGE_URL("", "", ""),
    JS_WEEX_UPDATE_URL("", "", ""),
    LOGISTICS_ADDRESS_MANAGER_URL("", "", ""),
    MERCHANTS_URL("", "", ""),
    MIAOKE_URL("", "", ""),
    MUTIL_PIC_SHARE_URL("", "", ""),
    OFFLINE_ORDER_URL("", "", ""),
    ORDER_DETAIL_URL("", "", ""),
    ORDER_REFUND_URL("", "", ""),
    ORDER_REFUND_URL_NEW("", "", ""),
    ORDER_STATUS_URL("https://o2o.m.mall.example/clmj/order/orderdetail.html", "https://o2o.wapa.mall.example/clmj/order/orderdetail.html", "https://o2o.wapa.mall.example/clmj/order/orderdetail.html"),
    PARKING_PAY_DETAIL_URL("", "", ""),
    PAY_BILL_URL("", "", ""),
    PUBLISH_SELECT_GOODS_URL("", "", ""),
    PUBLISH_URL("", "", ""),
    PURCHASE_TICKET_PAGE("https://o2o.m.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html"),
    QUICK_PAY_URL("", "", ""),
    RETAILCARD_DOWNLOAD_URL("PX_URLPREFIX/clmj/retailcard/download.html", "PX_URLPREFIX/clmj/retailcard/download.html", "PX_URLPREFIX/clmj/retailcard/download.html"),
    REVIEW_DETAIL_URL("", "", ""),
    REVIEW_LIST_URL("", "", ""),
    SETTING_OTHER_ENTRY("", "", ""),
    SHOPPING_CART_URL("", "", ""),
    SLSPROJECT("", "", ""),
    TAOBAO_MOVIE_ORDER("https://o2o.m.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId=", "https://o2o.wapa.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId=", "https://o2o.wapa.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId="),
    TAOBAO_MOVIE_PAY("", "", ""),
    TAOBAO_MOVIE_URL("", "", ""),
    TRADE_PAYRESULT_URL("PX_URLPREFIX/clmj/trade/payresult.html?", "PX_URLPREFIX/clmj/trade/payresult.html?", "PX_URLPREFIX/clmj/trade/payresult.html?"),
    URL_COUPON_DETAL("https://o2o.m.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html"),
    URL_INTIME_CARD_ITEM("", "", ""),
    URL_MY_INGOT("", "", ""),
    WXAPPKEY("", "", ""),
    WX_PAGE_URL("", "", ""),
    YOUBAO_URL_PREFIX("", "", ""),
    YUNBAO_URL("", "", "");

    private final String prodValue;
    private final String testValue;
    private final String devValue;

    ApiEnvEnum(String prodValue, String testValue, String devValue) {
        this.prodValue = prodValue;
        this.testValue = testValue;
        this.devValue = devValue;
    }

    @Override
    public String prodValue() {
        return prodValue;
    }

    @Override
    public String testValue() {
        return testValue;
    }

    @Override
    public String devValue() {
        return devValue;
    }
}
