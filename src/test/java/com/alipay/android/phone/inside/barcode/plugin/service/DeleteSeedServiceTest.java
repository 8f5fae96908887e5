/*
 * Puts check params in the dynamic data store and a seed token in the safe token store, then
 * confirms the token exists. It runs DeleteSeedService from BarcodePlugin and checks that both
 * entries are gone afterwards.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alipay.android.phone.inside.barcode.plugin.BarcodePlugin;
import com.alipay.android.phone.inside.barcode.util.BarcodeChecker;
import com.alipay.android.phone.inside.framework.service.IInsideService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeleteSeedServiceTest {

    @After
    public void tearDown() throws Exception {
        SecurityGuardManager sg = SecurityGuardManager.getInstance(null);
        sg.getDynamicDataStoreComp().removeString(BarcodeChecker.getCheckKey());
        // tearDown removes both entries itself, so a failing assertion that leaves them behind
        // cannot affect other tests.
        sg.getSafeTokenComp().removeToken(BarcodeChecker.getStoreKey());
    }

    @Test
    public void removesTheCheckParamsAndTheSeedToken() throws Exception {
        SecurityGuardManager sg = SecurityGuardManager.getInstance(null);
        sg.getDynamicDataStoreComp().putString(BarcodeChecker.getCheckKey(), "{}");
        sg.getSafeTokenComp().saveToken(BarcodeChecker.getStoreKey(), "seed", "", 0);
        // Confirming the token exists first means the later false from isTokenExisted comes from
        // the service, not from a failed save.
        assertTrue(sg.getSafeTokenComp().isTokenExisted(BarcodeChecker.getStoreKey()));

        IInsideService<Bundle, Bundle> service = new BarcodePlugin().getService(BarcodePlugin.SERVICE_DELETE_SEED);

        assertTrue(service instanceof DeleteSeedService);
        service.startForResult(new Bundle());

        // A null from getString shows the check params under the check key were removed.
        assertNull(sg.getDynamicDataStoreComp().getString(BarcodeChecker.getCheckKey()));
        assertFalse(sg.getSafeTokenComp().isTokenExisted(BarcodeChecker.getStoreKey()));
    }
}
