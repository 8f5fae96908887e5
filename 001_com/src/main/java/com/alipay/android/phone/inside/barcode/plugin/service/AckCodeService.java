/*
 * Acknowledges the pay result for the "dynamicId" code through OtpManager, on the Alipay path when
 * "isForAlipay" is true and the Tao path otherwise.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.OtpManager;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

public class AckCodeService extends AbstractInsideService<Bundle, Bundle>{

    @Override
    public Bundle startForResult(Bundle params) throws Exception {
        LoggerFactory.getTraceLogger().info("inside", "AckCodeService start");
        String dpid = params.getString("dynamicId");
        boolean isForAlipay = params.getBoolean("isForAlipay", false);
        // A missing flag reads as false, so the Tao acknowledgement is the default. The returned
        // Bundle is always empty.
        if (isForAlipay) {
            OtpManager.getInstance().payResultAck(dpid);
        } else {
            OtpManager.getInstance().taoPayResultAck(dpid);
        }
        return new Bundle();
    }

}
