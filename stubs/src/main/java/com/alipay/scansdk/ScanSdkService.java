/* Stand-in for the scan SDK entry (com.alipay.scansdk.*): its start keeps the device id it is given. See README. */
package com.alipay.scansdk;

import android.content.Context;

public class ScanSdkService {
    private static final ScanSdkService INSTANCE = new ScanSdkService();

    private String deviceId;
    private boolean inited;

    private ScanSdkService() {
    }

    public static ScanSdkService getInstance() {
        return INSTANCE;
    }

    public synchronized void initScanSdk(Context context, String deviceId) {
        this.deviceId = deviceId;
        inited = true;
    }
}
