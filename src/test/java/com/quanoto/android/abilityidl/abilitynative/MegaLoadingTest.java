package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;

import com.quanoto.android.abilityidl.ability.LoadingParams;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The share panel shows the loading over its screen while it asks for conversations and hides it
 * when they come (MegaLoading.show / hide, two instances): the dialog shows the message and the
 * hide of the other instance closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MegaLoadingTest {

    @Test
    public void showThenHideFromAnotherInstance() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingParams params = LoadingParams.createInstanceOrNull();
        params.message = "加载中";

        MegaLoading.createInstance().show(activity, params, null);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("加载中", shadowOf(dialog).getMessage().toString());

        MegaLoading.createInstance().hide(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
