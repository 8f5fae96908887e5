// Needs: manifest entry BundlePushDebugActivity; layout push_activity_bundle_push_debug (tv_push_message, um_bind, um_unbind).
package com.quanoto.android.miaojie_push_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.quanoto.android.mjpush.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The push debug page starts the push client and shows the text of each custom push message. */
@RunWith(RobolectricTestRunner.class)
public class BundlePushDebugActivityTest {

    @Test
    public void showsTheTextOfAnArrivingCustomMessage() throws Exception {
        ActivityController<BundlePushDebugActivity> controller =
                Robolectric.buildActivity(BundlePushDebugActivity.class).setup();
        BundlePushDebugActivity activity = controller.get();
        TextView shown = activity.findViewById(R.id.tv_push_message);

        UMessage message = new UMessage();
        message.display_type = UMessage.DISPLAY_TYPE_CUSTOM;
        message.custom = "{\"data\":{\"type\":\"coupon\",\"msg\":\"新券到账\"}}";
        // The page registers the push client on a worker thread; deliver until its handler is in.
        long end = System.currentTimeMillis() + 10000;
        while (!"新券到账".contentEquals(shown.getText()) && System.currentTimeMillis() < end) {
            PushAgent.deliver(activity, message);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertEquals("新券到账", shown.getText().toString());
        controller.destroy();
    }
}
