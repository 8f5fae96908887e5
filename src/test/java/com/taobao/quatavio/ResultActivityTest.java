package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-on result screen: an intent that carries no sign-on result (the sign-on stand-in then
 * reports failure) tells the user and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void aFailedSignOnToastsAndCloses() {
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals("手淘免登失败", ShadowToast.getTextOfLatestToast());
    }
}
