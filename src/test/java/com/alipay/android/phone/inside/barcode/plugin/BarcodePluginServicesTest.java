/*
 * Looks up barcode services from BarcodePlugin by key, checks each is the expected class, and runs
 * startForResult. Each test checks the result code reported when ids are missing or mismatched or
 * no server answers. The havana id and tid reach the services through the system properties
 * inside.havanaId and inside.tid. clearIds removes both after every test, so a value set in one
 * test cannot reach another.
 */
package com.alipay.android.phone.inside.barcode.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alipay.android.phone.inside.barcode.plugin.service.CheckCodeService;
import com.alipay.android.phone.inside.barcode.plugin.service.CodeInvalidService;
import com.alipay.android.phone.inside.barcode.plugin.service.ServerTimeAyncService;
import com.alipay.android.phone.inside.barcode.util.UserIdUtil;
import com.alipay.android.phone.inside.framework.service.IInsideService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The barcode plugin's services, looked up by key as the inside framework does. No Alipay gateway is
 * reached here, so server calls take their error paths.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodePluginServicesTest {

    /**
     * The unchecked cast lets each test pick the parameter and result types for the key it asks
     * for. A wrong pair fails only when the service is called.
     */
    @SuppressWarnings("unchecked")
    private static <P, R> IInsideService<P, R> service(String key) {
        return (IInsideService<P, R>) new BarcodePlugin().getService(key);
    }

    @After
    public void clearIds() {
        System.clearProperty("inside.havanaId");
        System.clearProperty("inside.tid");
    }

    @Test
    public void checkCodeIsUnauthorisedWithoutASeedUser() throws Exception {
        // A havana id is set, but UserIdUtil has no user id stored for it, so the check ends
        // UNAUTH.
        System.setProperty("inside.havanaId", "tb-1");
        assertTrue(new BarcodePlugin().getService(BarcodePlugin.SERVICE_CHECK_CODE) instanceof CheckCodeService);
        Bundle result = BarcodePluginServicesTest.<JSONObject, Bundle>service(BarcodePlugin.SERVICE_CHECK_CODE)
                .startForResult(new JSONObject());
        assertEquals("UNAUTH", result.getString("resultCode"));
    }

    @Test
    public void checkCodeIsUnauthorisedForAnotherAlipayUser() throws Exception {
        System.setProperty("inside.havanaId", "tb-2");
        // tb-2 is mapped to 2088-a while the request names 2088-b, and the mismatch is reported as
        // UNAUTH.
        UserIdUtil.setUserIdForTao("tb-2", "2088-a");
        JSONObject params = new JSONObject().put("alipayUserId", "2088-b");
        Bundle result = BarcodePluginServicesTest.<JSONObject, Bundle>service(BarcodePlugin.SERVICE_CHECK_CODE)
                .startForResult(params);
        assertEquals("UNAUTH", result.getString("resultCode"));
    }

    @Test
    public void codeInvalidChecksItsParametersThenTheTidThenTheServer() throws Exception {
        IInsideService<JSONObject, Bundle> invalid = service(BarcodePlugin.SERVICE_CODE_INVALID);
        assertTrue(invalid instanceof CodeInvalidService);
        // Checks run in this order. An empty object is PARAMS_ERROR. With all three fields but no
        // inside.tid it is FAILED. Once the tid is set, the call goes on to the server and, with
        // none answering, ends INNER_ERROR.
        assertEquals("PARAMS_ERROR", invalid.startForResult(new JSONObject()).getString("resultCode"));

        JSONObject params = new JSONObject().put("alipayUserId", "2088-a").put("havanaId", "tb-1").put("shakeCode", "123");
        assertEquals("FAILED", invalid.startForResult(params).getString("resultCode"));

        System.setProperty("inside.tid", "tid-1");
        assertEquals("INNER_ERROR", invalid.startForResult(params).getString("resultCode"));
    }

    @Test
    public void serverTimeSyncFailsWithoutTheServer() throws Exception {
        assertTrue(new BarcodePlugin().getService(BarcodePlugin.SERVICE_AYNC_SERVER_TIME) instanceof ServerTimeAyncService);
        Bundle result = BarcodePluginServicesTest.<Bundle, Bundle>service(BarcodePlugin.SERVICE_AYNC_SERVER_TIME)
                .startForResult(new Bundle());
        // Because getBoolean's default is true, a result with no success key would fail this
        // check; success must be present and false.
        assertFalse(result.getBoolean("success", true));
    }
}
