/*
 * Checks that CheckStatusService answers FALSE until the check params are stored under
 * BarcodeChecker's check key in the dynamic data store, and TRUE after they are.
 */
package com.alipay.android.phone.inside.barcode.plugin.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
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
public class CheckStatusServiceTest {

    private IDynamicDataStoreComponent store() throws Exception {
        // Null is passed as the context. The TRUE answer after putString shows this is the same
        // store the service reads.
        return SecurityGuardManager.getInstance(null).getDynamicDataStoreComp();
    }

    @After
    public void tearDown() throws Exception {
        // Left in place, the stored value would make the first check of a later run answer TRUE.
        store().removeString(BarcodeChecker.getCheckKey());
    }

    @Test
    public void answersWhetherTheCheckParamsAreStored() throws Exception {
        IInsideService<Bundle, Boolean> service = new BarcodePlugin().getService(BarcodePlugin.SERVICE_CHECK_STATUS);
        assertTrue(service instanceof CheckStatusService);
        // Both calls pass an empty Bundle, so the two answers differ only through the store.
        assertEquals(Boolean.FALSE, service.startForResult(new Bundle()));

        store().putString(BarcodeChecker.getCheckKey(), BarcodeChecker.getCheckParams());
        assertEquals(Boolean.TRUE, service.startForResult(new Bundle()));
    }
}
