/* Stand-in for the Alipay mobile security SDK (com.alipay.apmobilesecuritysdk): a stored device id (apdid) and when it was made. */
package com.alipay.apmobilesecuritysdk.storage;

public class ApdidStorageModel {
    private final String apdid;
    private final String lastTime;

    public ApdidStorageModel(String apdid, String lastTime) {
        this.apdid = apdid;
        this.lastTime = lastTime;
    }

    public String getApdid() {
        return apdid;
    }

    public String getLastTime() {
        return lastTime;
    }
}
