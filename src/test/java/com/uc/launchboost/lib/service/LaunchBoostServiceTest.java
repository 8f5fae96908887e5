/*
 * Runs the launch-boost compile service once through Robolectric, then reads back what the model
 * reports for the same application. The controller creates the service and handles the intent
 * synchronously on the test thread. Whatever the handler stored is therefore visible to the model
 * reads that follow.
 */
package com.uc.launchboost.lib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.uc.launchboost.lib.model.LaunchBoostModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The compile service on Android 15: outside the supported 7.0-10 range it compiles nothing and counts nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LaunchBoostServiceTest {

    @Test
    public void onAnUnsupportedVersionNothingIsCompiledOrCounted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchBoostService.class);
        Robolectric.buildIntentService(LaunchBoostService.class, intent).create().handleIntent();

        LaunchBoostModel model = LaunchBoostModel.with(RuntimeEnvironment.getApplication());
        assertFalse(model.compileProfileTooMuch(0));
        assertFalse(model.needStatCompile());
        assertFalse(model.hasCompileProfileSucceed());
        // The test expects -1 here, meaning no odex length was taken before a compile.
        assertEquals(-1L, model.getOdexLenBeforeCompile());
    }
}
