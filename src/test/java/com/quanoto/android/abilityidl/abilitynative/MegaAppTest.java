/*
 * Runs the init task on the Robolectric application and asks MegaApp for the version through
 * createInstance. It expects no error, and data equal to the versionName the package manager
 * reports for this package.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.Result;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Native code asks the app ability for the app's version and gets the manifest's version name. */
@RunWith(RobolectricTestRunner.class)
public class MegaAppTest {

    @Test
    public void versionIsTheManifestVersionName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());

        // getVersion returns its result directly, with the error and data held together in one
        // Result.
        Result<String, ErrorResult> version = MegaApp.createInstance().getVersion();

        // A null error is what marks success here, before the data itself is compared.
        assertNull(version.getError());
        assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, version.getData());
    }
}
