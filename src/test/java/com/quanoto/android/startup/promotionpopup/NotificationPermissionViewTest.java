/*
 * Shows the notification-permission popup through NotificationMenuManager in a plain activity,
 * clicks the image view by its id and records which callbacks fire. afterNav adds "stop" and the
 * cancel listener adds "finish", so the list tells a stop apart from a cancel.
 */
package com.quanoto.android.startup.promotionpopup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.quanoto.android.startup.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification-permission popup: a tap on its image opens the settings and stops the popup
 * flow, while closing the popup ends it as a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionViewTest {

    @Test
    public void tappingTheImageStopsTheFlowWithoutCancelling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Declared final so the anonymous listeners below can capture it; order of entries is the
        // order of the callbacks.
        final List<String> heard = new ArrayList<>();
        NotificationMenuManager menu = new NotificationMenuManager(activity,
                new NotificationPermissionView("https://img.example/open.png",
                        new NotificationPermissionView.NotificationPermissionListener() {
                            @Override
                            public void afterNav() {
                                heard.add("stop");
                            }
                        }))
                .setCancelListener(new NotificationMenuManager.CancelListener() {
                    @Override
                    public void onCancel() {
                        heard.add("finish");
                    }
                });
        // The popup has to be showing first, or the image view would not be in the window for the
        // lookup below.
        menu.showDialog();

        activity.getWindow().getDecorView().findViewById(R.id.image).performClick();

        // Exactly one entry, "stop": the click must call afterNav once and must never reach the
        // cancel listener.
        assertEquals(List.of("stop"), heard);
        // The click also dismisses the popup, even though no cancel is reported.
        assertFalse(menu.isShowing());
    }
}
