/* Stand-in for a vendor device-performance service that this device does not have (Huawei hwperf, MediaTek PPS, Oppo oiface, MIUI booster, Huawei iAware): every call answers "not available". */
package android.rms.iaware;

import android.os.Parcel;

/** The Huawei iAware service; absent here, so events go nowhere. */
public class IAwareSdkCore {
    public static boolean handleEvent(int event, Parcel data, Parcel reply, int resType) {
        return false;
    }
}
