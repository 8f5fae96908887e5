/*
 * Checks that ThirdPartyAuthProvider.startAuth, with no wallet service present, fails with an
 * IllegalStateException whose message names the INSIDE_ENV action. This shows the environment
 * query is made before any auth.
 */
package com.alipay.android.phone.inside.barcode.auth.provider;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThirdPartyAuthProviderTest {

    @Test
    public void asksTheWalletForItsEnvironmentFirst() throws Exception {
        try {
            new ThirdPartyAuthProvider().startAuth(new JSONObject().put("authBizData", "a=1"));
            fail("no wallet service is present");
        } catch (IllegalStateException e) {
            // The message is checked because the exception type alone would not show which lookup
            // failed.
            assertTrue(e.getMessage(), e.getMessage().contains("com.alipay.android.phone.inside.INSIDE_ENV"));
        }
    }
}
