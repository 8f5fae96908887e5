package com.taobao.taopai.business.videomerge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.media.NativeMediaJoiner;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.nle.DefaultProject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The background merge service: a start without a request reports the failed merge (state 0) as
 * a local "video_merge" broadcast and the service stops itself; its cancel receiver
 * (AsyncMergeReceiver) cancels a running compositor export.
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

    /**
     * The native media library is not on the JVM: its joiner can create no output. It answers only
     * once the test opens the gate, so the export's snapshot job (which joins the clips on a pool
     * thread) is still running until then.
     */
    @Implements(NativeMediaJoiner.class)
    public static class ShadowHeldJoiner {
        static CountDownLatch gate = new CountDownLatch(0);

        @Implementation
        protected static long nInitialize(String path) {
            try {
                gate.await();
            } catch (InterruptedException e) {
                // the cancel disposes the job, which interrupts its thread
                Thread.currentThread().interrupt();
            }
            return 0;
        }
    }

    private ServiceController<VideoMergeService> running;
    private final int savedState = AsyncMergeManager.getVideoMergeState();

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @After
    public void tearDown() throws Exception {
        ShadowHeldJoiner.gate.countDown();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver(listener);
        if (running != null) {
            // a cancelled merge never ends, so the service keeps its receiver: take it off here
            LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).unregisterReceiver((BroadcastReceiver) field(running.get(), "mReceiver"));
            Field state = AsyncMergeManager.class.getDeclaredField("mVideoMergeState");
            state.setAccessible(true);
            state.setInt(null, savedState);
        }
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

    @Test
    @Config(shadows = ShadowHeldJoiner.class)
    public void cancelBroadcastCancelsRunningExport() throws Exception {
        ShadowHeldJoiner.gate = new CountDownLatch(1);
        Context context = RuntimeEnvironment.getApplication();
        // two clips: an edited project, exported by the compositor
        DefaultTixelDocument document = (DefaultTixelDocument) Sessions.newDocument();
        DefaultProject project = new DefaultProject(document);
        ProjectCompat.addVideoTrack(project);
        ProjectCompat.addVideoTrack(project);
        TaopaiParams params = new TaopaiParams();
        params.bizScene = "shop";
        Intent intent = new Intent(context, VideoMergeService.class)
                .putExtra("taopai_enter_param", params)
                .putExtra("taopai_document", document);

        running = Robolectric.buildService(VideoMergeService.class, intent).create().startCommand(0, 1);
        assertEquals(1, AsyncMergeManager.getVideoMergeState());
        Object proxy = field(field(field(running.get(), "mAsyncMergeManager"), "mVideoMergeExporter"), "mVideoCompositorProxy");
        Object export = field(proxy, "mCompositionExporter");
        assertFalse((Boolean) field(export, "cancelled"));

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(VideoMergeService.ACTION_CANCEL_ASYNC_MERGE));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue((Boolean) field(export, "cancelled"));
        assertNull(field(export, "videoTrackJob"));
    }
}
