/* Stand-in for the mPaaS scan service (com.alipay.mobile.bqcscanservice.*): a camera service with no device and no frames. See README. */
package com.alipay.mobile.bqcscanservice;

public class BQCCameraParam {
    /** Which decoder a scan uses. */
    public enum MaEngineType { DEFAULT, ALL, BAR, QRCODE, DM, PDF417, MULTI }
}
