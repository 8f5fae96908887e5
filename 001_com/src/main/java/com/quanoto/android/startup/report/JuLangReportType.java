/*
 * Lists conversion event kinds, each pairing the integer code that JuLangReportManager sends as
 * transformType with a description.
 */
package com.quanoto.android.startup.report;

public enum JuLangReportType {
    MULTI_RELATED(-1, "多转化关联回传"),
    COMMON(0, "通用转化类型"),
    ACTIVATE(1, "激活"),
    FIRST_LOGIN(2, "新登"),
    MAMA_FIRST_BUY(3, "阿里妈妈首购"),
    AAC_CONFIRM_ORDER(4, "AAC下单"),
    OPEN_APP(5, "唤端"),
    APP_GLOBAL_FIRST_OPEN(6, "全网首唤"),
    SECOND_DAY_BACK(7, "次日回访"),
    FIRST_BUY(8, "当日首购"),
    FIRST_LOGIN_AAC_FIRST_BUY(9, "新登AAC首购"),
    CONFIRM_ORDER(10, "下单成功"),
    BUY_ORDER(11, "购买"),
    SURGE_GLOBAL_FIRST_OPEN_APP(12, "巨浪全网首唤"),
    SURGE_FIRST_OPEN_APP(13, "巨浪首唤"),
    SHENGQIAN_MONTHCARD_ACTIVATE(14, "省钱月卡开通"),
    TMALLVIPSTORE_CARD_ACTIVATE(15, "天猫会员店月卡开通"),
    JUHUASUANBYBT_PAGE_OPEN(16, "聚划算百亿补贴页面访问"),
    JUHUASUANBYBT_BUY_ORDER(17, "聚划算百亿补贴购买"),
    AAC_BUY(18, "AAC购买"),
    SHENGQIAN_MONTHCARD_ACTIVATE_PAY(19, "省钱月卡付费开通成功"),
    MERCHANT_ORDER_BUY(20, "商家店铺购买"),
    MAC_BUY(22, "MAC购买"),
    NEW_ACTIVATE(23, "新激活"),
    ADD_TO_CART(24, "加入购物车"),
    /**
     * This constant is written in hex, and String.valueOf sends it as "32896". The codes are not
     * contiguous, so nothing should be derived from ordinal().
     */
    DIRECTED_PROMOTION(0x00008080, "定向促活"),
    ;

    JuLangReportType(int value, String des) {
        this.value = value;
        this.des = des;
    }

    public final int value;
    /**
     * This is a label only; the report request sends value, not des.
     */
    public final String des;

}
