package com.alipay.android.phone.inside.main.action.provider;

import com.alipay.android.phone.inside.barcode.OtpManager;

/** Operations on the stored OTP seed of the pay code. */
public class OtpSeedOpProvider {

    /** Deletes the stored seed, so no pay code is generated until a new one is fetched. */
    public void deleteSeed() {
        OtpManager.getInstance().deleteSeed();
    }
}
