/*
 * Installs a fake package under the map app's package name, calls openMapToDaoHan with a store
 * name that contains an ampersand, and checks the started intent's URI. The name is read back with
 * getQueryParameter, so an unencoded "&" would split it and the check would fail.
 */
package com.taobao.quatavio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.quanoto.android.biz.state.ProvisionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AMapUtilTest {

    @Test
    public void aStoreNameWithAnAmpersandReachesTheMapAppWhole() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Marks the app as provisioned before the map is opened.
        ProvisionState.saveProvisioned(activity);
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = AMapUtil.GAODE_PACKAGENAME;
        // Registered in the shadow package manager so that the lookup for the map app finds it.
        shadowOf(activity.getPackageManager()).installPackage(gaode);

        AMapUtil.openMapToDaoHan(activity, 30.27, 120.15, "Tea & Cake", "1 Lake Road");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("Tea & Cake", started.getData().getQueryParameter("dname"));
        assertEquals("30.27", started.getData().getQueryParameter("dlat"));
    }
}
