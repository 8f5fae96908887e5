/*
 * Checks DoubleListKit's entry points against the shared PrivacyKit, PrvControlManager and
 * ComplianceHelper state. It covers the argument checks in initializeWithConfig, setAgreePolicy,
 * and the configured device id used as the third-party id. Every call here completes on the test
 * thread, so the assertions follow each call directly. tearDown withdraws agreement, installs a
 * default config and resets thirdPartyId and thirdPartySyncPosted so tests don't see one another's
 * state.
 */
package com.baidu.haotian.compliance.xclient.privacycontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.baidu.haotian.compliance.shell.PrivacyKit;
import com.baidu.haotian.compliance.shell.helper.ComplianceHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The double-list entry: bad start arguments are refused on the caller's thread, the policy answer
 * is kept, and the device id the app gives is the third-party id the shell uses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DoubleListKitTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        PrivacyKit.setAgreePolicy(app, false);
        PrvControlManager.getInstance().setPrivacyControlConfig(new PrivacyControlConfig.Builder().build());
        ComplianceHelper.thirdPartyId = "";
        ComplianceHelper.thirdPartySyncPosted = false;
    }

    /**
     * Passes only if initializeWithConfig throws IllegalArgumentException with exactly this
     * message; a normal return fails the test.
     */
    private void refused(String appKey, String secKey, PrivacyControlConfig config, String message) {
        try {
            DoubleListKit.initializeWithConfig(app, appKey, secKey, config);
            fail("accepted");
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void startArgumentsAreChecked() {
        // An empty appKey is refused with the key message even when a domain is set.
        refused("", "s", new PrivacyControlConfig.Builder().setDomain("d").build(), "appKey and secKey can't be null");
        // A config without a domain and a null config get the same message.
        refused("k", "s", new PrivacyControlConfig.Builder().build(), "config or domain can't be null");
        refused("k", "s", null, "config or domain can't be null");
    }

    @Test
    public void agreeingSynchronouslyIsKeptAtOnce() {
        DoubleListKit.setAgreePolicy(app, true);
        // setAgreePolicy with true is visible at once through PrivacyKit.isAgreePolicy.
        assertTrue(PrivacyKit.isAgreePolicy());
    }

    @Test
    public void theConfiguredDeviceIdIsTheThirdPartyId() {
        PrvControlManager.getInstance().setPrivacyControlConfig(
                new PrivacyControlConfig.Builder().setDomain("https://d.example").setDeviceId("dev-1").build());

        // without a context nothing is written, and the configured id is used
        assertEquals("dev-1", ComplianceHelper.getPrivacyConfig(null));
    }
}
