package com.alipay.android.phone.inside.commonbiz.login.uniformity;

/**
 * 账号异常确认回调
 */
public interface UniformityCallback {

    /**
     * 账号异常确认
     */
    public void onUniformityConfirmed();
}
