package com.taobao.taopai.business.videomerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

/**
 * The background merge service: a start without a request reports the failed merge (state 0) as
 * a local "video_merge" broadcast and the service stops itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoMergeServiceTest {

    private final List<Intent> received = new ArrayList<>();
    private final BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(listener);
    }

    @Test
    public void startWithoutRequestReportsFailureAndStops() {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(listener, new IntentFilter("video_merge"));

        // a restart of the service gives it no intent
        ServiceController<VideoMergeService> controller = Robolectric.buildService(VideoMergeService.class).create();
        controller.get().onStartCommand(null, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(0, received.get(0).getIntExtra("merge_state", -1));
        assertEquals("intent is null", received.get(0).getStringExtra("err_msg"));
        assertEquals(0, AsyncMergeManager.getVideoMergeState());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
