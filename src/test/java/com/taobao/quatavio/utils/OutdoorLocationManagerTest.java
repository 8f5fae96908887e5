package com.taobao.quatavio.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.taobao.quatavio.atlas.AppForgroundObserver;
import com.taobao.quatavio.model.UserPositionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Locating asked for while the app is in the background is not made; once back in front it runs. */
@RunWith(RobolectricTestRunner.class)
public class OutdoorLocationManagerTest {

    @After
    public void tearDown() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
    }

    @Test
    public void aRequestInTheBackgroundDoesNotBlockLaterLocating() throws Exception {
        System.setProperty("location.latitude", "30.27");
        System.setProperty("location.longitude", "120.15");
        Application app = RuntimeEnvironment.getApplication();
        AppForgroundObserver.init(app);
        UserPositionManager.getInstance().setLat("");
        OutdoorLocationManager manager = new OutdoorLocationManager();
        manager.init(app);

        // No screen is started: the app is in the background, so nothing is located.
        manager.startLocating();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", UserPositionManager.getInstance().getLat());

        // A screen starts: the app is in front again and locating runs (indoor fails, outdoor answers).
        Robolectric.buildActivity(Activity.class).setup();
        manager.startLocating();
        for (int i = 0; i < 100 && UserPositionManager.getInstance().getLat().isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("30.27", UserPositionManager.getInstance().getLat());
    }
}
