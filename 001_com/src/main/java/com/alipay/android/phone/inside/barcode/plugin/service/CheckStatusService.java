/*
 * Returns OtpManager's checkStatus result as the service's Boolean answer. The incoming Bundle is
 * not read, so null params are accepted.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;

public class CheckStatusService extends AbstractInsideService<Bundle,Boolean>{

    @Override
    public Boolean startForResult(Bundle params) throws Exception {
        return OtpManager.getInstance().checkStatus();
    }
    

}
