package com.taobao.quatavio.etc;

import com.quanoto.android.miaojie_alipay_bundle.etc.IEnvEnum;

/**
 * The values the app takes by server environment (prod, test, dev): page URLs, app keys. Read
 * through {@code CommonUtil.getEnvValue}, which gives the caller's default where a value is empty.
 * The tree holds the values of a few pages only (the same ones as {@code EnvValuePageUrl} and
 * {@code LeaguerApiEnum}); the other page addresses that callers read (but the update addresses and
 * FEED_URL_PREFIX2, whose callers give a default) are of our own making under the web prefix, each
 * ending as its callers append to it; FEED_URL_PREFIX is the web prefix's hosts, so the remote config
 * may still replace it. The others (app keys and secrets among them) are empty.
 */
public enum ApiEnvEnum implements IEnvEnum {
    ALIVE_APPID("", "", ""),
    APPKEY("", "", ""),
    ASTORE_PAY_FAILE_URL("PX_URLPREFIX/clmj/trade/payfail.html", "PX_URLPREFIX/clmj/trade/payfail.html", "PX_URLPREFIX/clmj/trade/payfail.html"),
    ASTORE_PAY_SUCCESS_URL("PX_URLPREFIX/clmj/trade/paysuccess.html?", "PX_URLPREFIX/clmj/trade/paysuccess.html?", "PX_URLPREFIX/clmj/trade/paysuccess.html?"),
    BIND_MEMBER_URL("PX_URLPREFIX/clmj/member/bindmember.html?mallId=", "PX_URLPREFIX/clmj/member/bindmember.html?mallId=", "PX_URLPREFIX/clmj/member/bindmember.html?mallId="),
    BIND_URL("PX_URLPREFIX/clmj/member/bind.html", "PX_URLPREFIX/clmj/member/bind.html", "PX_URLPREFIX/clmj/member/bind.html"),
    CAR_ORDER_URL("PX_URLPREFIX/clmj/parking/carorder.html", "PX_URLPREFIX/clmj/parking/carorder.html", "PX_URLPREFIX/clmj/parking/carorder.html"),
    CHANGE_URL("PX_URLPREFIX", "PX_URLPREFIX", "PX_URLPREFIX"),
    COMMON_SEARCH_URL("PX_URLPREFIX/clmj/search/search.html", "PX_URLPREFIX/clmj/search/search.html", "PX_URLPREFIX/clmj/search/search.html"),
    CONFIRM_COUPON_ORDER_URL("PX_URLPREFIX/clmj/coupon/confirmorder.html", "PX_URLPREFIX/clmj/coupon/confirmorder.html", "PX_URLPREFIX/clmj/coupon/confirmorder.html"),
    CONFIRM_ORDER_URL("PX_URLPREFIX/clmj/trade/confirmorder.html", "PX_URLPREFIX/clmj/trade/confirmorder.html", "PX_URLPREFIX/clmj/trade/confirmorder.html"),
    COUPON_ORDER_RESULT_URL("PX_URLPREFIX/clmj/coupon/orderresult.html", "PX_URLPREFIX/clmj/coupon/orderresult.html", "PX_URLPREFIX/clmj/coupon/orderresult.html"),
    FASHION_URL("PX_URLPREFIX/clmj/mall/fashion.html?mallId=", "PX_URLPREFIX/clmj/mall/fashion.html?mallId=", "PX_URLPREFIX/clmj/mall/fashion.html?mallId="),
    FEED_URL_PREFIX("https://o2o.shop.example/", "http://o2o.daily.shop.example/", "http://o2o.preview.shop.example/"),
    FEED_URL_PREFIX2("", "", ""),
    FORCE_BIND_MEMBER_URL("PX_URLPREFIX/clmj/member/forcebind.html", "PX_URLPREFIX/clmj/member/forcebind.html", "PX_URLPREFIX/clmj/member/forcebind.html"),
    GET_RED_ENVELOPES_TAOBAO_URL("PX_URLPREFIX/clmj/parking/redenvelopesentry.html?url=", "PX_URLPREFIX/clmj/parking/redenvelopesentry.html?url=", "PX_URLPREFIX/clmj/parking/redenvelopesentry.html?url="),
    GET_RED_ENVELOPES_URL("PX_URLPREFIX/clmj/parking/redenvelopes.html", "PX_URLPREFIX/clmj/parking/redenvelopes.html", "PX_URLPREFIX/clmj/parking/redenvelopes.html"),
    HUOWU_URL("PX_URLPREFIX/clmj/activity/huowuactivity.html", "PX_URLPREFIX/clmj/activity/huowuactivity.html", "PX_URLPREFIX/clmj/activity/huowuactivity.html"),
    IMAPPKEY("", "", ""),
    IM_ACCESS_KEY("", "", ""),
    IM_ACCESS_SECRET("", "", ""),
    IM_SELECT_GOODS_URL("PX_URLPREFIX/clmj/im/selectgoods.html?", "PX_URLPREFIX/clmj/im/selectgoods.html?", "PX_URLPREFIX/clmj/im/selectgoods.html?"),
    ITEM_DETAIL_SHARE_VERSION("", "", ""),
    ITEM_RN_URL("PX_URLPREFIX/clmj/item/detail.html", "PX_URLPREFIX/clmj/item/detail.html", "PX_URLPREFIX/clmj/item/detail.html"),
    JS_RESOURCE_UPDATE_URL("", "", ""),
    JS_WEEX_PAGE_URL("PX_URLPREFIX/clmj/weex/page.html?pageName=", "PX_URLPREFIX/clmj/weex/page.html?pageName=", "PX_URLPREFIX/clmj/weex/page.html?pageName="),
    JS_WEEX_UPDATE_URL("", "", ""),
    LOGISTICS_ADDRESS_MANAGER_URL("PX_URLPREFIX/clmj/address/manage.html", "PX_URLPREFIX/clmj/address/manage.html", "PX_URLPREFIX/clmj/address/manage.html"),
    MERCHANTS_URL("PX_URLPREFIX/clmj/merchant/settle.html", "PX_URLPREFIX/clmj/merchant/settle.html", "PX_URLPREFIX/clmj/merchant/settle.html"),
    MIAOKE_URL("PX_URLPREFIX/clmj/guide/miaoke.html", "PX_URLPREFIX/clmj/guide/miaoke.html", "PX_URLPREFIX/clmj/guide/miaoke.html"),
    MUTIL_PIC_SHARE_URL("PX_URLPREFIX/clmj/share/multipics.html", "PX_URLPREFIX/clmj/share/multipics.html", "PX_URLPREFIX/clmj/share/multipics.html"),
    OFFLINE_ORDER_URL("PX_URLPREFIX/clmj/order/offlineorder.html", "PX_URLPREFIX/clmj/order/offlineorder.html", "PX_URLPREFIX/clmj/order/offlineorder.html"),
    ORDER_DETAIL_URL("PX_URLPREFIX/clmj/order/tradedetail.html", "PX_URLPREFIX/clmj/order/tradedetail.html", "PX_URLPREFIX/clmj/order/tradedetail.html"),
    ORDER_REFUND_URL("PX_URLPREFIX/clmj/order/refund.html", "PX_URLPREFIX/clmj/order/refund.html", "PX_URLPREFIX/clmj/order/refund.html"),
    ORDER_REFUND_URL_NEW("PX_URLPREFIX/clmj/order/refundnew.html", "PX_URLPREFIX/clmj/order/refundnew.html", "PX_URLPREFIX/clmj/order/refundnew.html"),
    ORDER_STATUS_URL("https://o2o.m.mall.example/clmj/order/orderdetail.html", "https://o2o.wapa.mall.example/clmj/order/orderdetail.html", "https://o2o.wapa.mall.example/clmj/order/orderdetail.html"),
    PARKING_PAY_DETAIL_URL("PX_URLPREFIX/clmj/parking/paydetail.html", "PX_URLPREFIX/clmj/parking/paydetail.html", "PX_URLPREFIX/clmj/parking/paydetail.html"),
    PAY_BILL_URL("PX_URLPREFIX/clmj/pay/bill.html", "PX_URLPREFIX/clmj/pay/bill.html", "PX_URLPREFIX/clmj/pay/bill.html"),
    PUBLISH_SELECT_GOODS_URL("PX_URLPREFIX/clmj/publish/selectgoods.html?", "PX_URLPREFIX/clmj/publish/selectgoods.html?", "PX_URLPREFIX/clmj/publish/selectgoods.html?"),
    PUBLISH_URL("PX_URLPREFIX/clmj/publish/publish.html?", "PX_URLPREFIX/clmj/publish/publish.html?", "PX_URLPREFIX/clmj/publish/publish.html?"),
    PURCHASE_TICKET_PAGE("https://o2o.m.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html"),
    QUICK_PAY_URL("PX_URLPREFIX/clmj/pay/quickpay.html", "PX_URLPREFIX/clmj/pay/quickpay.html", "PX_URLPREFIX/clmj/pay/quickpay.html"),
    RETAILCARD_DOWNLOAD_URL("PX_URLPREFIX/clmj/retailcard/download.html", "PX_URLPREFIX/clmj/retailcard/download.html", "PX_URLPREFIX/clmj/retailcard/download.html"),
    REVIEW_DETAIL_URL("PX_URLPREFIX/clmj/review/detail.html?", "PX_URLPREFIX/clmj/review/detail.html?", "PX_URLPREFIX/clmj/review/detail.html?"),
    REVIEW_LIST_URL("PX_URLPREFIX/clmj/review/list.html?", "PX_URLPREFIX/clmj/review/list.html?", "PX_URLPREFIX/clmj/review/list.html?"),
    SETTING_OTHER_ENTRY("PX_URLPREFIX/clmj/setting/other.html", "PX_URLPREFIX/clmj/setting/other.html", "PX_URLPREFIX/clmj/setting/other.html"),
    SHOPPING_CART_URL("PX_URLPREFIX/clmj/cart/cart.html", "PX_URLPREFIX/clmj/cart/cart.html", "PX_URLPREFIX/clmj/cart/cart.html"),
    SLSPROJECT("", "", ""),
    TAOBAO_MOVIE_ORDER("https://o2o.m.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId=", "https://o2o.wapa.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId=", "https://o2o.wapa.mall.example/app/movie/pages/redeem/myorders-detail.html?tbOrderId="),
    TAOBAO_MOVIE_PAY("PX_URLPREFIX/clmj/movie/pay.html", "PX_URLPREFIX/clmj/movie/pay.html", "PX_URLPREFIX/clmj/movie/pay.html"),
    TAOBAO_MOVIE_URL("PX_URLPREFIX/clmj/movie/cinema.html?", "PX_URLPREFIX/clmj/movie/cinema.html?", "PX_URLPREFIX/clmj/movie/cinema.html?"),
    TRADE_PAYRESULT_URL("PX_URLPREFIX/clmj/trade/payresult.html?", "PX_URLPREFIX/clmj/trade/payresult.html?", "PX_URLPREFIX/clmj/trade/payresult.html?"),
    URL_COUPON_DETAL("https://o2o.m.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html", "https://o2o.wapa.mall.example/clmj/coupon/coupondetail.html"),
    URL_INTIME_CARD_ITEM("PX_URLPREFIX/clmj/card/intimecard.html?code=", "PX_URLPREFIX/clmj/card/intimecard.html?code=", "PX_URLPREFIX/clmj/card/intimecard.html?code="),
    URL_MY_INGOT("PX_URLPREFIX/clmj/ingot/myingot.html", "PX_URLPREFIX/clmj/ingot/myingot.html", "PX_URLPREFIX/clmj/ingot/myingot.html"),
    WXAPPKEY("", "", ""),
    WX_PAGE_URL("PX_URLPREFIX/clmj/weex/page.html", "PX_URLPREFIX/clmj/weex/page.html", "PX_URLPREFIX/clmj/weex/page.html"),
    YOUBAO_URL_PREFIX("PX_URLPREFIX", "PX_URLPREFIX", "PX_URLPREFIX"),
    YUNBAO_URL("PX_URLPREFIX/clmj/yunbao/index.html", "PX_URLPREFIX/clmj/yunbao/index.html", "PX_URLPREFIX/clmj/yunbao/index.html");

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
