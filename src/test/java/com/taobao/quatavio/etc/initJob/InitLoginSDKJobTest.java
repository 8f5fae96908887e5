/*
 * Checks what the login job writes into AliUserLogin.mAppreanceExtentions, the public static that
 * holds the SDK's login screens. The previous extensions object is saved before the test and put
 * back after it, so the job's replacement does not leak into other tests. tearDown also removes
 * the job's done mark.
 */
package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.taobao.quatavio.etc.initutils.InitJobMap;
import com.taobao.quatavio.fragment.CustomRegisterFragment;
import com.taobao.quatavio.fragment.ManualLoginFragment;
import com.taobao.quatavio.fragment.QuickLoginFragment;
import com.taobao.shoppingstreets.fragment.CustomMobileFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login start job gives the login SDK the app's four login screens and hides its toolbars. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitLoginSDKJobTest {

    private LoginApprearanceExtensions saved;

    @Before
    public void setUp() {
        saved = AliUserLogin.mAppreanceExtentions;
    }

    @After
    public void tearDown() {
        AliUserLogin.mAppreanceExtentions = saved;
        InitJobMap.getInstance().remove("InitLoginSDKJob");
    }

    @Test
    public void theSdkShowsTheAppsLoginScreens() {
        new InitLoginSDKJob().execute("com.taobao.quatavio");

        LoginApprearanceExtensions ext = AliUserLogin.mAppreanceExtentions;
        // Each slot must hold the fragment class, not an instance of it.
        assertEquals(QuickLoginFragment.class, ext.getFullyCustomizeGuideFragment());
        assertEquals(ManualLoginFragment.class, ext.getFullyCustomizeLoginFragment());
        // The mobile-login screen comes from a different package than the other three fragments.
        assertEquals(CustomMobileFragment.class, ext.getFullyCustomizeMobileLoginFragment());
        assertEquals(CustomRegisterFragment.class, ext.getFullyCustomizeMobileRegisterFragment());
        assertFalse(ext.isNeedToolbar());
        // The toolbar is hidden, but the back button is kept.
        assertTrue(ext.needLoginBackButton());
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitLoginSDKJob"));
    }
}
