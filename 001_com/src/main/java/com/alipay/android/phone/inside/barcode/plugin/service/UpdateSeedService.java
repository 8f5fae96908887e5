package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.util.OtpSeedUpdate;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

/** 更新种子：asks the server for a new code seed; "resultCode" is SUCCESS, UNAUTH or FAILED. */
public class UpdateSeedService extends AbstractInsideService<Bundle, Bundle> {

    @Override
    public Bundle startForResult(Bundle params) throws Exception {
        Bundle result = new Bundle();
        result.putString("resultCode", new OtpSeedUpdate().initOtpSeed());
        return result;
    }
}
