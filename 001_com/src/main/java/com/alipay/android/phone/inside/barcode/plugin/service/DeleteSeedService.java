/*
 * Asks OtpManager to delete its seed. The params are ignored, and the result is always null rather
 * than an empty Bundle.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

public class DeleteSeedService extends AbstractInsideService<Bundle,Bundle>{

    @Override
    public Bundle startForResult(Bundle params) throws Exception {
        OtpManager.getInstance().deleteSeed();
        return null;
    }
    
}
