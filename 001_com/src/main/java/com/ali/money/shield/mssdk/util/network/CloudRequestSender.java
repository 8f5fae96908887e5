/*
 * Contract for the cloud transport, covering app-parameter reports, scan requests and config
 * fetches.
 */
package com.ali.money.shield.mssdk.util.network;

import com.alibaba.wlc.service.kgb.bean.AppParameter;
import com.alibaba.wlc.service.kgb.bean.KgbRequest;
import com.alibaba.wlc.service.kgb.bean.TextureIndexEvaluator;

import org.json.JSONObject;

public abstract class CloudRequestSender {
	
	public abstract boolean applyAppParameter(AppParameter entity);
	
	public abstract JSONObject sendRequest(KgbRequest request);

    /**
     * UpdateConfig reads fullScanInterval from this result and stores nothing when it is null.
     */
    public abstract TextureIndexEvaluator fetchConfig();
}
