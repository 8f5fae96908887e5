package com.taobao.wifi.wificonnect.connect;

import android.content.Context;

import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;

/**
 * Connects an AP whose portal the server logs in to: joins the Wi-Fi, fetches the portal page and
 * has the server log in and acknowledge it.
 */
public class DefaultConnect extends BaseConnect {

    public DefaultConnect(Context context, ApConnector apConnector) {
        super(context, apConnector);
    }

    @Override
    public Result connect(ProcessListener processListener) {
        setProcessListener(processListener);
        Result result = connectWifi();
        if (!result.isSuccess() || isCanceled()) {
            return canceledOr(result);
        }
        result = fetchPortal();
        if (!result.isSuccess() || isCanceled()) {
            // NETWORK_CONNECTED: already online, no login needed
            return canceledOr(result);
        }
        result = serverLogin();
        if (!result.isSuccess() || isCanceled()) {
            return canceledOr(result);
        }
        result = serverLoginAck();
        if (!result.isSuccess()) {
            return result;
        }
        updateConnectedStats();
        return Result.success();
    }

    @Override
    public Result disconnect(ProcessListener processListener) {
        setProcessListener(processListener);
        return serverLogout();
    }

    private Result canceledOr(Result result) {
        return isCanceled() ? Result.error(Result.ERROR.CONNECT_CANCELED) : result;
    }
}
