package com.taobao.quatavio.activity;

// Needs the manifest entry for ShakeActivity and the layouts activity_shake (shake_back an
// ImageButton inside a RelativeLayout, shake_content_list, ...) and item_shake_error.

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.quatavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The shake page opens and its back button closes it; its icon wiggles only while devices are near. */
@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest {

    @Test
    public void backButtonClosesThePage() {
        ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        ImageButton back = activity.findViewById(R.id.shake_back);

        back.performClick();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void iconWigglesOnlyOnceDevicesAreFound() {
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).setup();
        ShakeActivity activity = controller.get();
        ImageView icon = activity.findViewById(R.id.shake_icon);
        ShadowLooper.idleMainLooper();

        activity.new SmallShakeTask().run();
        assertNull(icon.getAnimation());

        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter.getDefaultAdapter().enable();
        ArrayList<String> devices = new ArrayList<>();
        devices.add("beacon-1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("TBLol_Broadcast").putExtra("devices_key", devices));
        ShadowLooper.idleMainLooper();

        // on the main thread the task's UI work runs at once
        activity.new SmallShakeTask().run();
        assertTrue(icon.getAnimation() instanceof RotateAnimation);
        controller.pause(); // stops the page's timer
    }
}
