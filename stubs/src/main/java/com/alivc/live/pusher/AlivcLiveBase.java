/* Stand-in for the live push SDK (com.alivc.live.*): a pusher with no camera frames and no network; push reports not connected. See README. */
package com.alivc.live.pusher;

import android.os.Handler;
import android.os.Looper;

/** SDK registration. There is no licence server, so every licence check is refused. */
public class AlivcLiveBase {
    private static AlivcLiveBaseListener sListener;

    public static void setListener(AlivcLiveBaseListener listener) {
        sListener = listener;
    }

    public static void registerSDK() {
        final AlivcLiveBaseListener l = sListener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onLicenceCheck(
                    AlivcLivePushConstants.AlivcLiveLicenseCheckResultCode.AlivcLiveLicenseCheckResultCodeUninitialized,
                    "no licence service"));
        }
    }
}
