/*
 * Shows KaluliSplashDialogFragment over a bare FragmentActivity, counts open-callback calls with
 * an AtomicInteger and drives the dialog through its open and close buttons. The main looper is
 * idled after show and after close so the dialog's pending fragment work has run before anything
 * is checked.
 */
package com.taobao.shoppingstreets.fragment;

// Needs the layout fragment_kaluli_splash_dialog (viewpager, viewpager_indicator, iv_close,
// tv_open), the drawables ic_kaluli_splash_1/2 and the kaluli_splash_* strings.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.taobao.shoppingstreets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/** The splash dialog pages through its two fixed pages, reports the open action and closes. */
@RunWith(RobolectricTestRunner.class)
public class KaluliSplashDialogFragmentTest {

    @Test
    public void showsTwoPagesReportsOpenAndCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        KaluliSplashDialogFragment dialog = new KaluliSplashDialogFragment();
        AtomicInteger opened = new AtomicInteger();
        // The callback is set before show so the open click finds it; each call adds one to the
        // counter.
        dialog.setCallBack(opened::incrementAndGet);

        dialog.show(activity.getSupportFragmentManager(), "kaluli");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, ((ViewPager) dialog.getView().findViewById(R.id.viewpager)).getAdapter().getCount());
        dialog.getView().findViewById(R.id.tv_open).performClick();
        // One click on the open button gives exactly one callback call.
        assertEquals(1, opened.get());
        dialog.getView().findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing removes the dialog fragment, so its tag no longer finds anything.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("kaluli"));
    }
}
