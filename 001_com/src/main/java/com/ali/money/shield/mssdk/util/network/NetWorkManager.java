/*
 * Routes cloud calls to one lazily built CloudRequestSender and forwards environment and
 * client-getter settings to MtopManager. The instance methods reuse the context kept by the
 * singleton, while the static getRequestSender can be reached without it.
 */
package com.ali.money.shield.mssdk.util.network;

import android.content.Context;

import com.ali.money.shield.mssdk.util.LogUtil;
import com.alibaba.wlc.service.kgb.bean.AppParameter;
import com.alibaba.wlc.service.kgb.bean.KgbRequest;

import org.json.JSONObject;
import com.ali.money.shield.mssdk.util.network.mtop.MTopRequestSender;
import com.ali.money.shield.mssdk.util.network.mtop.MtopManager;

public class NetWorkManager {
    /**
     * Built on first use with whichever context arrives first and kept from then on; later
     * contexts are not used.
     */
    private static CloudRequestSender sender;

    private static NetWorkManager instance;
    private final Context context;

    private NetWorkManager(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the first instance, so their context argument is ignored.
     */
    public static synchronized NetWorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetWorkManager(context);
        }
        return instance;
    }

    /** Reports an uninstalled app to the cloud; true when the server took the report. */
    public boolean reportUninstall(AppParameter appParameter) {
        return getRequestSender(context).applyAppParameter(appParameter);
    }

    /** Sends a scan request to the cloud; its answer, or null when it failed. */
    public JSONObject sendKgbRequest(KgbRequest request) {
        return getRequestSender(context).sendRequest(request);
    }

	public static CloudRequestSender getRequestSender(Context context){
		if(sender == null)
			sender = new MTopRequestSender(context);
		return sender;
	}

    public static void setEnvMode(int envMode) {
        MtopManager.setEnvMode(envMode);
    }

    public static void setClientGetter(Object getter) {
		// A null getter also fails the instanceof test, so it throws rather than reaching
		// MtopManager.
		if (!(getter instanceof IMtopGetter)) {
			LogUtil.logError("MS-SDK", "setClientGetter : not IMtopGetter");
			RuntimeException exc = new RuntimeException("wrong getter for network is passed to mssdk");
			throw exc;
		}
        MtopManager.setMtopGetter((IMtopGetter)getter);
    }
}
