/*
 * Checks that AuthService, for a third-party app with inside.merchantMode true, hands off to the
 * wallet's auth. With no wallet service present, this shows up as an IllegalStateException naming
 * INSIDE_ENV.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;

import org.json.JSONObject;
import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthServiceTest {

    /**
     * The service is fetched before the test sets merchant mode, and it still takes the wallet
     * path, so the mode is read when startForResult runs.
     */
    private final IInsideService<JSONObject, Bundle> service = new BarcodePlugin().getService(BarcodePlugin.SERVICE_AUTH);

    @After
    public void tearDown() {
        // The property is system-wide, so it is cleared after each test.
        System.clearProperty("inside.merchantMode");
    }

    @Test
    public void aThirdPartyAppInMerchantModeGoesToTheWalletAuth() throws Exception {
        assertTrue(service instanceof AuthService);
        System.setProperty("inside.merchantMode", "true");
        try {
            service.startForResult(new JSONObject().put("isThirdPartyApp", true));
            fail("the wallet's auth service is not present");
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("INSIDE_ENV"));
        }
    }
}
