/*
 * Holds one page path per environment for each constant and returns the matching one through the
 * IEnvEnum accessors; BIND_URL uses the same path for all three.
 */
package com.taobao.quatavio.leaguer.nav;

import com.quanoto.android.miaojie_alipay_bundle.etc.IEnvEnum;

public enum LeaguerApiEnum implements IEnvEnum{
    BIND_URL("PX_URLPREFIX/clmj/member/bind.html", "PX_URLPREFIX/clmj/member/bind.html", "PX_URLPREFIX/clmj/member/bind.html");
    private  String prodUrl;
    private  String testUrl;
    private  String devUrl;

    /**
     * Arguments arrive in prod, dev, test order, which differs from the field order; swapping the
     * last two would cross the dev and test values.
     */
    LeaguerApiEnum(String prodUrl, String devUrl, String testUrl) {
        this.prodUrl = prodUrl;
        this.testUrl = testUrl;
        this.devUrl = devUrl;
    }

    @Override
    public String devValue() {
        return devUrl;
    }

    @Override
    public String prodValue() {
        return prodUrl;
    }

    @Override
    public String testValue() {
        return testUrl;
    }
}
