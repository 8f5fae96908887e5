/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.model;

/**
 * What every Inside action carries: the app key, the signed-in user's ids and the push device.
 */
public abstract class BaseModel<T extends com.alipay.android.phone.inside.api.result.ResultCode> {

    /**
     * The operation this model runs (its action and how its result codes read); null for models
     * whose action the caller names.
     */
    public IBizOperation<T> getOperaion() {
        return null;
    }


    private String appKey;
    private String havanaId;
    private String sid;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getHavanaId() {
        return havanaId;
    }

    public void setHavanaId(String havanaId) {
        this.havanaId = havanaId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    private String alipayUserId;

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    private String pushDeviceId;

    public String getPushDeviceId() {
        return pushDeviceId;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }

    private String authBizData;

    public String getAuthBizData() {
        return authBizData;
    }

    public void setAuthBizData(String authBizData) {
        this.authBizData = authBizData;
    }
}
