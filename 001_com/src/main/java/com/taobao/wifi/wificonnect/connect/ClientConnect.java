package com.taobao.wifi.wificonnect.connect;

import android.content.Context;

import com.taobao.wifi.wificonnect.common.Result;
import com.taobao.wifi.wificonnect.database.entity.ApConnector;
import com.taobao.wifi.wificonnect.utils.HttpUtils.HttpResponse2;

/**
 * Connects an AP whose portal the client logs in to itself: joins the Wi-Fi, fetches the portal
 * page, gets an account from the server, submits the portal's login form and acknowledges it.
 */
public class ClientConnect extends BaseConnect {

    public ClientConnect(Context context, ApConnector apConnector) {
        super(context, apConnector);
    }

    @Override
    public Result connect(ProcessListener processListener) {
        setProcessListener(processListener);
        Result result = connectWifi();
        if (!result.isSuccess() || isCanceled()) {
            return canceledOr(result);
        }
        Result<HttpResponse2> portal = fetchPortal();
        if (!portal.isSuccess() || isCanceled()) {
            // NETWORK_CONNECTED: already online, no login needed
            return canceledOr(portal);
        }
        result = fetchAccountInfo();
        if (!result.isSuccess() || isCanceled()) {
            return canceledOr(result);
        }
        result = clientLogin(portal.getData());
        if (!result.isSuccess() || isCanceled()) {
            return canceledOr(result);
        }
        serverClientLoginAck();
        updateConnectedStats();
        return Result.success();
    }

    @Override
    public Result disconnect(ProcessListener processListener) {
        setProcessListener(processListener);
        return clientLogout();
    }

    private Result canceledOr(Result result) {
        return isCanceled() ? Result.error(Result.ERROR.CONNECT_CANCELED) : result;
    }
}
