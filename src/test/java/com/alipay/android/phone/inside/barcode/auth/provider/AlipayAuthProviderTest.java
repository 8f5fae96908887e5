package com.alipay.android.phone.inside.barcode.auth.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.android.phone.inside.log.api.LoggerFactory;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlipayAuthProviderTest {

    @Test
    public void withoutACashierTheAuthEndsFailedAndIsLogged() throws Exception {
        int before = LoggerFactory.records().size();
        assertEquals("FAILED", new AlipayAuthProvider().startAuth(new JSONObject().put("authBizData", "a=1")).getString("code"));
        String logged = LoggerFactory.records().subList(before, LoggerFactory.records().size()).toString();
        assertTrue(logged, logged.contains("CashierAuthStart") && logged.contains("CashierAuthEndEx") && logged.contains("CashierAuthEnd"));
    }
}
