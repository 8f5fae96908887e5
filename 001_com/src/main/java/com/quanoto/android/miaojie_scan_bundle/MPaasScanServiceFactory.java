package com.quanoto.android.miaojie_scan_bundle;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.MPaasScanService;

/** Makes the camera scan service of a scan page; each page gets its own. */
public final class MPaasScanServiceFactory {
    private MPaasScanServiceFactory() {
    }

    public static MPaasScanService getMPaasScanService(Context context) {
        return new MPaasScanService();
    }
}
