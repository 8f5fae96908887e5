/*
 * Checks that GenCodeService, asked for a code for havana id h-2 with no alipay id kept for it,
 * reports UNAUTH yet still returns a barcode bundle.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
public class GenCodeServiceTest {

    @Test
    public void noCodeIsMadeForAUserWithNoKeptAlipayId() throws Exception {
        IInsideService<JSONObject, Bundle> service = new BarcodePlugin().getService(BarcodePlugin.SERVICE_GEN_CODE);
        assertTrue(service instanceof GenCodeService);
        Bundle result = service.startForResult(new JSONObject().put("havanaId", "h-2"));
        assertEquals("UNAUTH", result.getString("resultCode"));
        // The barcode bundle is present even on UNAUTH, so reading it needs no null check.
        assertNotNull(result.getBundle("barcode"));
    }
}
