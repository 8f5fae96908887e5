package com.taobao.quatavio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.quanoto.android.modular_framework.nav.Nav;
import com.taobao.quatavio.RealTouch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The indoor screens are switched off by the remote "INDOOR_OFFLINE" config (on unless set to
 * "0"), so the screen closes at once; opened without a mall it also says the mall is not found.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapAndShopActivityTest {

    @After
    public void tearDown() {
        System.clearProperty("orange.INDOOR_OFFLINE");
    }

    @Test
    public void closesWhileIndoorIsOffline() {
        assertTrue(Robolectric.buildActivity(IndoorMapAndShopActivity.class).create().get().isFinishing());
        assertEquals("未找到商场", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With INDOOR_OFFLINE given as 0, the mall's indoor map link opens this page with its loading
     * prompt; 反馈 waits for the map, also once the user has closed the prompt with the back key.
     */
    @Test
    public void feedbackWaitsForTheMap() {
        System.setProperty("orange.INDOOR_OFFLINE", "0");
        IndoorMapActivity chooser = Robolectric.buildActivity(IndoorMapActivity.class, Nav.from(RuntimeEnvironment.getApplication())
                .toIntent(Uri.parse("miaojie://tool/indoormap?gdMallId=B001&mallId=9"))).setup().get();
        IndoorMapAndShopActivity indoor = Robolectric.buildActivity(IndoorMapAndShopActivity.class,
                shadowOf(chooser).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog loading = ShadowDialog.getLatestDialog();
        assertNotNull(RealTouch.shown(loading.getWindow().getDecorView(), "正在加载室内地图"));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertFalse(indoor.isFinishing());
        assertNull(RealTouch.shown(indoor.getWindow().getDecorView(), "反馈"));
    }
}
