/* Stand-in for the single sign-on SDK (com.taobao.android.sso.*): no Taobao or Alipay app hands over a sign-in. See README. */
package com.taobao.android.sso.v2.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.app.dataprovider.DataProvider;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.alipay.auth.mobile.api.IAlipayAuthEventHandler;
import com.taobao.android.sso.v2.launch.exception.SSOException;
import com.taobao.android.sso.v2.launch.model.ISsoRemoteParam;

/**
 * Single sign-on through the Taobao or Alipay app. Neither is there: both answer unsupported,
 * launching throws {@link SSOException}, and a result handed back fails.
 */
public class SsoLogin {

    public static boolean isSupportTBSsoV2(Context context) {
        return false;
    }

    public static boolean isSupportAliaySso() {
        return false;
    }

    public static void launchTao(Context context, ISsoRemoteParam param) throws SSOException {
        throw new SSOException("Taobao app not available for single sign-on");
    }

    public static void launchAlipay(Activity activity) throws SSOException {
        throw new SSOException("Alipay app not available for single sign-on");
    }

    public static boolean isAlipayAuthCallBack(Intent intent) {
        return false;
    }

    /**
     * This stub does not read the intent it is handed; it reports a failure to any handler given.
     */
    public static void handleAlipaySSOIntent(Intent intent, IAlipayAuthEventHandler handler) {
        if (handler != null) {
            handler.alipayAuthFailure();
        }
    }

    public static void handleResultIntent(ILoginListener listener, Intent intent) {
        if (listener != null) {
            listener.onFail(new SSOException("no single sign-on result"));
        }
    }

    /** The app's identifiers from its data provider. */
    public static ISsoRemoteParam getSsoRemoteParam() {
        return new ISsoRemoteParam() {
            private DataProvider p() {
                return DataProviderFactory.getDataProvider();
            }

            @Override
            public String getTtid() {
                return p().getTTID();
            }

            @Override
            public String getImei() {
                return p().getImei();
            }

            @Override
            public String getImsi() {
                return p().getImsi();
            }

            // Server time is null in this stub, while the other identifiers come from the data
            // provider or AppInfo.
            @Override
            public String getServerTime() {
                return null;
            }

            @Override
            public String getDeviceId() {
                return p().getDeviceId();
            }

            @Override
            public String getAppKey() {
                return p().getAppkey();
            }

            @Override
            public String getApdid() {
                return AppInfo.getInstance().getApdid();
            }

            @Override
            public String getUmidToken() {
                return AppInfo.getInstance().getUmidToken();
            }

            @Override
            public String getAtlas() {
                return p().getEnvType() == 1 ? "daily" : "";
            }
        };
    }
}
