/* Stand-in for the Alipay mobile security SDK (com.alipay.apmobilesecuritysdk): a stored device id (apdid) and when it was made. */
package com.alipay.apmobilesecuritysdk.storage;

public class ApdidStorageModelV4 {
    private final String apdid;
    private final String lastTime;

    public ApdidStorageModelV4(String apdid, String lastTime) {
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
