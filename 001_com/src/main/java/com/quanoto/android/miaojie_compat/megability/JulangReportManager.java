/*
 * Holds the static report entry points called by JulangBaseAbility and the TracingType codes that
 * name each kind of conversion event. The one-argument report fills in "miaojie" as the source and
 * passes the call on to the two-argument form.
 */
package com.quanoto.android.miaojie_compat.megability;

public class JulangReportManager {

    private static volatile int inPosting = -99;
    private static long lastTime;

    /**
     * Overload for callers that give no source.
     */
    public static void report(int type) {
        report(type, "miaojie");
    }

    public static void report(int type, String source) {

    }

    /**
     * Each constant pairs a numeric code with a Chinese label; codes run from -1 to 24 with 21
     * absent, and DIRECTED_PROMOTION uses a separate hexadecimal code.
     */
    public enum TracingType {

        /**
         * MULTI_RELATED is the only constant with a negative code.
         */
        MULTI_RELATED(-1, "多转化关联回传"),
        //通用转化类型
        COMMON(0, "通用转化类型"),
        //激活
        ACTIVATE(1, "激活"),
        //新登
        FIRST_LOGIN(2, "新登"),
        //阿里妈妈首购
        MAMA_FIRST_BUY(3, "阿里妈妈首购"),
        //AAC下单
        AAC_CONFIRM_ORDER(4, "AAC下单"),
        //唤端
        OPEN_APP(5, "唤端"),
        //全网首唤
        APP_GLOBAL_FIRST_OPEN(6, "全网首唤"),
        //次日回访
        SECOND_DAY_BACK(7, "次日回访"),
        //当日首购
        FIRST_BUY(8, "当日首购"),
        //新登AAC首购
        FIRST_LOGIN_AAC_FIRST_BUY(9, "新登AAC首购"),
        //下单成功
        CONFIRM_ORDER(10, "下单成功"),
        //购买
        BUY_ORDER(11, "购买"),
        //巨浪全网首唤
        SURGE_GLOBAL_FIRST_OPEN_APP(12, "巨浪全网首唤"),
        //巨浪首唤
        SURGE_FIRST_OPEN_APP(13, "巨浪首唤"),
        //省钱月卡开通
        SHENGQIAN_MONTHCARD_ACTIVATE(14, "省钱月卡开通"),
        //天猫会员店月卡开通
        TMALLVIPSTORE_CARD_ACTIVATE(15, "天猫会员店月卡开通"),
        //聚划算百亿补贴页面访问
        JUHUASUANBYBT_PAGE_OPEN(16, "聚划算百亿补贴页面访问"),
        //聚划算百亿补贴购买
        JUHUASUANBYBT_BUY_ORDER(17, "聚划算百亿补贴购买"),
        //AAC购买
        AAC_BUY(18, "AAC购买"),
        //省钱月卡付费开通成功
        SHENGQIAN_MONTHCARD_ACTIVATE_PAY(19, "省钱月卡付费开通成功"),
        //商家店铺购买
        MERCHANT_ORDER_BUY(20, "商家店铺购买"),
        //MAC购买
        MAC_BUY(22, "MAC购买"),
        //新激活
        NEW_ACTIVATE(23, "新激活"),
        //加入购物车
        ADD_TO_CART(24, "加入购物车"),
        //定向促活
        DIRECTED_PROMOTION(0x00008080, "定向促活");

        /**
         * value holds the numeric code and des its label; both are fixed for each constant.
         */
        public final int value;
        public final String des;

        TracingType(int value, String des) {
            this.value = value;
            this.des = des;
        }
    }
}
