package com.alipay.android.phone.inside.barcode.auth.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The cashier auth waits for the cashier's answer, which comes on the service's thread: without a cashier each auth ends FAILED, none hangs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlipayAuthProviderTest {

    @Test(timeout = 10000)
    public void withoutACashierEachAuthEndsFailedAndIsLogged() throws Exception {
        int before = LoggerFactory.records().size();
        // the answer may race the caller's wait: a few auths in a row catch an answer that comes too early
        for (int i = 0; i < 50; i++) {
            assertEquals("FAILED", new AlipayAuthProvider().startAuth(new JSONObject().put("authBizData", "a=1")).getString("code"));
        }
        String logged = LoggerFactory.records().subList(before, LoggerFactory.records().size()).toString();
        assertTrue(logged, logged.contains("CashierAuthStart") && logged.contains("CashierAuthEndEx") && logged.contains("CashierAuthEnd"));
        // each wait ended with the answer, none by the timeout's interrupt
        assertFalse(logged, logged.contains("CashierAuthWaitEx"));
    }
}
