/*
 * Exercises SQShopApi's static entry points while no shop core manager is set. With no manager,
 * isLogin should report false and pushPagePay should start nothing. handleWechatPay should claim a
 * WeChat PayResp only when its extData carries the shop's own marker. A setup step clears the
 * manager before each test, so each test sees the same state whatever order the tests run in.
 */
package com.dradator.shopcore.open.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The shop's open API before a shop is registered, and which WeChat pay answers are the shop's. */
@RunWith(RobolectricTestRunner.class)
public class SQShopApiTest {

    @Before
    public void noShopRegistered() {
        // The manager is held statically, so a value left by another test would otherwise leak
        // into these tests.
        SQShopApi.Companion.setShopCoreManager(null);
    }

    @Test
    public void nobodyIsSignedInToAnUnregisteredShop() {
        assertFalse(SQShopApi.isLogin());
    }

    @Test
    public void payPageDoesNotOpenBeforeRegistration() {
        Application app = RuntimeEnvironment.getApplication();
        SQShopApi.pushPagePay(app, "A1", "u9");
        // A null here means that no activity was started at all.
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void onlyPayAnswersMarkedForTheShopAreTaken() {
        PayResp mine = new PayResp();
        mine.extData = "DRADATOR";
        PayResp other = new PayResp();
        other.extData = "HOST";
        // The extData of none is never set, so a pay answer with no marker at all must also be
        // refused.
        PayResp none = new PayResp();
        assertTrue(SQShopApi.handleWechatPay(mine));
        assertFalse(SQShopApi.handleWechatPay(other));
        assertFalse(SQShopApi.handleWechatPay(none));
    }
}
