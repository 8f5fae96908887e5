/*
 * Calls TbLoginInitTask.run directly with an empty map and reads back what the login SDK was
 * given. It checks that the data provider from DataProviderFactory is an NTaobaoAppProvider whose
 * TTID equals Constant.TTID. It also checks that the appearance extensions held statically on
 * AliUserLogin name ManualLoginFragment, show a back button and hide the toolbar.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.taobao.quatavio.application.NTaobaoAppProvider;
import com.taobao.quatavio.etc.Constant;
import com.taobao.quatavio.fragment.ManualLoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The login start task gives the login SDK the app's provider and the app's own login screens. */
@RunWith(RobolectricTestRunner.class)
public class TbLoginInitTaskTest {

    @Test
    public void handsTheSdkTheAppsProviderAndLoginScreens() {
        new TbLoginInitTask(TbLoginInitTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<>());

        // The instanceof check confirms the provider's type; the TTID check then confirms the
        // value it reports.
        assertTrue(DataProviderFactory.getDataProvider() instanceof NTaobaoAppProvider);
        assertEquals(Constant.TTID, DataProviderFactory.getDataProvider().getTTID());
        LoginApprearanceExtensions ext = AliUserLogin.mAppreanceExtentions;
        assertEquals(ManualLoginFragment.class, ext.getFullyCustomizeLoginFragment());
        assertTrue(ext.needLoginBackButton());
        assertFalse(ext.isNeedToolbar());
    }
}
