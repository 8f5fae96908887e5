/* Stand-in for the Alipay cashier (msp) SDK (com.alipay.android.msp.*): called members only. See README. */
package com.alipay.android.msp.network.model;

import com.alipay.android.msp.framework.statisticsv2.model.StEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * What a cashier request is: its type (e.g. "tpl") and method (e.g. "get"), the channel it goes
 * over (one of the RPC versions or the primary/secondary HTTP channel), its trade and its fields.
 */
public class RequestConfig {

    private String mType;
    private String mMethod;
    private final StEvent mStEvent = new StEvent();
    private final Map<String, String> mExtendParams = new HashMap<>();
    private boolean mRpcV1;
    private boolean mRpcV2;
    private boolean mRpcV3;
    private boolean mRpcSdkV3;
    private boolean mPrimaryHttp;
    private boolean mSecondaryHttp;
    private boolean mFirstRequest;
    private boolean mVcEnabled;
    private boolean mNeedMqpConfig;
    private int mBizId;
    private String mActionType;
    private String mExtInfo;
    private String mApiName;
    private String mNamespace;
    private String mSessionId;
    private String mApiVersion;

    public RequestConfig(String type, String method) {
        mType = type;
        mMethod = method;
    }

    public String getType() {
        return mType;
    }

    public String getMethod() {
        return mMethod;
    }

    public StEvent getStEvent() {
        return mStEvent;
    }

    public boolean isRpcV1() {
        return mRpcV1;
    }

    public boolean isRpcV2() {
        return mRpcV2;
    }

    public boolean isRpcV3() {
        return mRpcV3;
    }

    public boolean isRpcSdkV3() {
        return mRpcSdkV3;
    }

    public boolean isPrimaryHttpChannel() {
        return mPrimaryHttp;
    }

    public boolean isSecondaryHttpChannel() {
        return mSecondaryHttp;
    }

    /** Sets the channel: "rpcV1", "rpcV2", "rpcV3", "rpcSdkV3", "http" (primary) or "http2" (secondary). */
    public void setChannel(String channel) {
        mRpcV1 = "rpcV1".equals(channel);
        mRpcV2 = "rpcV2".equals(channel);
        mRpcV3 = "rpcV3".equals(channel);
        mRpcSdkV3 = "rpcSdkV3".equals(channel);
        mPrimaryHttp = "http".equals(channel);
        mSecondaryHttp = "http2".equals(channel);
    }

    public boolean isFirstRequest() {
        return mFirstRequest;
    }

    public void setFirstRequest(boolean firstRequest) {
        mFirstRequest = firstRequest;
    }

    public boolean isVcEnabled() {
        return mVcEnabled;
    }

    public boolean needMqpConfig() {
        return mNeedMqpConfig;
    }

    public int getBizId() {
        return mBizId;
    }

    public String getActionType() {
        return mActionType;
    }

    public String getExtInfo() {
        return mExtInfo;
    }

    /** What the request is, for error records: "/type/method". */
    public String getRequestInfo() {
        return "/" + mType + "/" + mMethod;
    }

    public String getApiName() {
        return mApiName;
    }

    public void setApiName(String apiName) {
        mApiName = apiName;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public void setNamespace(String namespace) {
        mNamespace = namespace;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getApiVersion() {
        return mApiVersion;
    }

    public String getExtendParams(String key) {
        return mExtendParams.get(key);
    }
}
