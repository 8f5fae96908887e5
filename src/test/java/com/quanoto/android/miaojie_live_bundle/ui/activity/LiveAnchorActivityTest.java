/*
 * Checks the anchor screen against an intent that carries a room parsed with fastjson. With a
 * room, the screen stays open and puts a LiveAnchorFragment in the video root, whose "url_key"
 * argument is the room's rtsPushUrl. With no extra, the screen finishes during setup. anchorIntent
 * is public and static so LiveAnchorFragmentTest can build the same screen. Teardown drives any
 * built activity through pause, stop and destroy, then clears the camera window state through
 * LiveAudienceActivityTest.
 */
package com.quanoto.android.miaojie_live_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.model.LiveInfo;
import com.quanoto.android.miaojie_live_bundle.model.LivePushRequest;
import com.quanoto.android.miaojie_live_bundle.ui.fragment.LiveAnchorFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The anchor screen starts the push for the room it is given; without a room it closes at once. */
@RunWith(RobolectricTestRunner.class)
public class LiveAnchorActivityTest {

    /**
     * Builds the room as JSON text with liveId and pushUrl spliced in unescaped, so neither may
     * contain quotes or backslashes. Status "3" marks the room as on air, and the anchor, room and
     * message group auth fields are filled. The room goes into a LivePushRequest with the front
     * camera set, under the "live_push_data" extra.
     */
    public static Intent anchorIntent(String liveId, String pushUrl) {
        Application app = RuntimeEnvironment.getApplication();
        LiveInfo room = JSON.parseObject("{\"liveId\":\"" + liveId + "\",\"status\":\"3\","
                + "\"anchorInfo\":{\"anchorNick\":\"银泰主播小美\",\"anchorAvatar\":\"\"},\"roomInfo\":{\"title\":\"夏装上新\"},\"announcement\":\"欢迎来到直播间\","
                + "\"messageGroupAuth\":{\"appId\":\"app\",\"appToken\":\"token\",\"appSign\":\"sign\","
                + "\"auth\":{\"nonce\":\"n1\",\"timestamp\":1,\"role\":\"anchor\"}},"
                + "\"streamInfo\":{\"rtsPushUrl\":\"" + pushUrl + "\"}}", LiveInfo.class);
        LivePushRequest request = new LivePushRequest();
        request.setLiveInfo(room);
        request.setCameraFront(true);
        return new Intent(app, LiveAnchorActivity.class).putExtra("live_push_data", request);
    }

    /**
     * Set only by the test that keeps its activity, so teardown destroys that one. The closing
     * test's activity is never stored here, and teardown leaves it as built.
     */
    private ActivityController<LiveAnchorActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        LiveAudienceActivityTest.forgetCameraWindow();
    }

    @Test
    public void theRoomsPushStartsInTheAnchorView() {
        controller = Robolectric.buildActivity(LiveAnchorActivity.class,
                anchorIntent("L200", "artc://push.example.com/live/L200")).setup();
        LiveAnchorActivity screen = controller.get();
        // Drains the main looper so any work that setup posted to the main thread has run before
        // the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(screen.isFinishing());
        Fragment anchor = screen.getSupportFragmentManager().findFragmentById(R.id.lv_video_root_view);
        assertTrue(String.valueOf(anchor), anchor instanceof LiveAnchorFragment);
        // The push URL handed to anchorIntent must reach the fragment's arguments unchanged.
        assertEquals("artc://push.example.com/live/L200", anchor.getArguments().getString("url_key"));
    }

    @Test
    public void withoutARoomTheScreenCloses() {
        // An intent with no "live_push_data" extra, so the screen has no room to push.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), LiveAnchorActivity.class);

        LiveAnchorActivity screen = Robolectric.buildActivity(LiveAnchorActivity.class, empty).setup().get();

        assertTrue(screen.isFinishing());
    }
}
