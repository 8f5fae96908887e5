/*
 * Shows two UMessage banners through AppPushPopWindowManager on a live Activity that is also
 * IntimeRuntime's top activity, and checks that the second banner waits until the first is
 * dismissed. The listener routes dismiss back to manager.dismissPopWindow, the path by which the
 * queued message is expected to follow.
 */
package com.quanoto.android.miaojie_base_push_bundle.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.android.mjpush.R;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In-app push banners: messages show one at a time, in the order they came. */
@RunWith(RobolectricTestRunner.class)
public class AppPushPopWindowManagerTest {

    private static UMessage message(String text) {
        UMessage message = new UMessage();
        message.title = "新消息";
        message.text = text;
        return message;
    }

    @Test
    public void aSecondMessageWaitsWhileTheFirstIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IntimeRuntime.setTopActivity(activity);
        AppPushPopWindowManager manager = new AppPushPopWindowManager(activity);
        manager.setOnClickListener(new AppPushPopWindow.NotificationPopListener() {
            @Override
            public void doClick(boolean button) {
            }

            @Override
            public void dismiss() {
                manager.dismissPopWindow();
            }
        });

        // Both messages are handed over before the looper idles, so the second arrives while the
        // first is still being shown.
        manager.showPopupWindow(message("first"), false);
        manager.showPopupWindow(message("second"), false);
        shadowOf(Looper.getMainLooper()).idle();

        // The latest popup window is read from the application shadow. The same window object is
        // checked again after the first dismiss, so the second message is expected in that
        // window's content view.
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("first", ((TextView) banner.getContentView().findViewById(R.id.tvContent)).getText().toString());
        // Dismissing the window goes through the listener's dismiss, which is what should bring up
        // the waiting message once the looper idles.
        banner.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("second", ((TextView) banner.getContentView().findViewById(R.id.tvContent)).getText().toString());
        banner.dismiss();
    }
}
