/*
 * Checks that QueryCodeService, fetched from BarcodePlugin by its service key, reports a failed
 * pay-result query by throwing from startForResult. The query is built from a dynamicId and an
 * isForAlipay flag. No gateway answers in the test, so the call must throw rather than return, and
 * the cause must be an IllegalStateException whose message names queryPayResult.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class QueryCodeServiceTest {

    @Test
    public void aFailedQueryReachesTheCallerAsAnExceptionWithItsCause() {
        IInsideService<Bundle, JSONObject> service = new BarcodePlugin().getService(BarcodePlugin.SERVICE_QUERY_CODE);
        assertTrue(service instanceof QueryCodeService);
        Bundle params = new Bundle();
        params.putString("dynamicId", "286612345678901234");
        params.putBoolean("isForAlipay", true);
        try {
            service.startForResult(params);
            fail("the query needs the gateway, which does not answer here");
        } catch (Exception e) {
            // Only the cause is checked and the outer exception's type is left open, so any
            // wrapper passes as long as it keeps this cause.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalStateException);
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("queryPayResult"));
        }
    }
}
