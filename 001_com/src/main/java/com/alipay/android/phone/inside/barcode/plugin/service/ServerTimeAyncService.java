/*
 * Fetches the server time through the barcode RPC facade and, when the call reports success,
 * passes it to OtpSeedUpdate to save. The caller gets a Bundle whose "success" flag gives the
 * outcome, and any throwable is logged under "otp" instead of propagating.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.rpc.BarcodeFacadeFactory;
import com.alipay.android.phone.inside.barcode.rpc.GetServerTimeResPB;
import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class ServerTimeAyncService extends AbstractInsideService<Bundle, Bundle> {
    static final String PARAMS_SUCCESS = "success";

    @Override
    public Bundle startForResult(Bundle params) throws Exception {
        Bundle result = new Bundle();
        try {
            // Replaces the empty Bundle only when getServerTime returns normally. On a throw,
            // including a null RPC result, the original Bundle carries success=false.
            result = getServerTime();
        } catch (Throwable e) {
            result.putBoolean(PARAMS_SUCCESS, false);
            LoggerFactory.getExceptionLogger().addException("otp", "SecurityUpdateServerTimeEx", e);
        }

        return result;
    }

    private Bundle getServerTime() throws Exception {
        Bundle result = new Bundle();
        GetServerTimeResPB rpcResult = BarcodeFacadeFactory.getBarcodePayRpcFacade().getServerTime();
        if (rpcResult.success) {
            new OtpSeedUpdate().saveServerTimespan(false, rpcResult.serverTime);
            result.putBoolean(PARAMS_SUCCESS, true);
        } else {
            result.putBoolean(PARAMS_SUCCESS, false);
        }
        return result;
    }
}
