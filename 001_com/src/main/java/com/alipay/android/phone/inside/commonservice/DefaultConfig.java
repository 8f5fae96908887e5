/*
 * Supplies the values the RPC core reads: the product ID as app id, the launcher application as
 * context, the HTTP transport and the gateway URL saved through InsideSetting. It sets no extra
 * RPC params, turns gzip off and does not reset cookies. Each getter reads its value on every call
 * instead of caching it.
 */
package com.alipay.android.phone.inside.commonservice;

import android.content.Context;

import com.alipay.android.phone.inside.common.info.AppInfo;
import com.alipay.android.phone.inside.common.setting.InsideSetting;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.inside.android.phone.mrpc.core.Config;
import com.alipay.inside.android.phone.mrpc.core.HttpManager;
import com.alipay.inside.android.phone.mrpc.core.RpcParams;
import com.alipay.inside.android.phone.mrpc.core.Transport;

public class DefaultConfig implements Config {

    @Override
    public String getAppid() {
        return AppInfo.getInstance().getProductID(); // 宿主标识
    }

    @Override
    public Context getApplicationContext() {
        return LauncherApplication.getInstance(); // 给与IC上下文
    }

    @Override
    public Transport getTransport() {
        // Builds the transport from getApplicationContext(), so the transport and this config use
        // the same context.
        return HttpManager.getInstance(getApplicationContext()); // IC RPC的实现
    }

    @Override
    public String getUrl() {
        // 读取通过InsideSetting保存的RPC服务器地址
        return InsideSetting.getMobilegwUrl();
    }

    @Override
    public RpcParams getRpcParams() {
        return null;
    }

    @Override
    public boolean isGzip() {
        return false;
    }

    @Override
    public boolean isResetCookie() {
        return false;
    }
}
