package com.quanoto.android.miaojie_live_bundle.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.taobao.quatavio.RealTouch.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.miaojie_live_bundle.R;
import com.quanoto.android.miaojie_live_bundle.ui.SmallWindowLifecycleService;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.CameraFloatWindow;
import com.quanoto.android.miaojie_live_bundle.ui.dialog.FollowAnchorDialog;
import com.quanoto.android.miaojie_live_bundle.ui.view.videolist.LiveAudienceListView;
import com.quanoto.android.modular_framework.nav.Nav;
import com.quanoto.android.modular_framework.processors.CustomerProcessor;
import com.quanoto.android.modular_framework.nav.NavProcessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import mtopsdk.mtop.intf.Mtop;

/**
 * The live room link asks for the room's details; a room that has not started yet (status 2) opens
 * the preview page with the link's own query and the room closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAudienceActivityTest {

    /**
     * JUnit makes a fresh folder for each test and deletes it afterwards, so answer files never
     * carry over between tests.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private ActivityController<LiveAudienceActivity> controller;

    @Before
    public void setUp() {
        // Set before any request is made, so each test's requests see only that test's folder.
        // Clearing the recorded requests means the stream checks below see this test's requests
        // alone.
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Restores the static show state of the follow sheet, so a room that changed it does not
        // change the next test.
        FollowAnchorDialog.setShowState(true);
        forgetCameraWindow();
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /** The live pages' first look at the camera window makes that window, which intercepts scan links. */
    public static void forgetCameraWindow() throws Exception {
        // Unregisters every SmallWindowLifecycleService.ScanNavProcessor from CustomerProcessor,
        // so no scan interception stays registered after the test.
        for (NavProcessor processor : CustomerProcessor.registered()) {
            if (processor instanceof SmallWindowLifecycleService.ScanNavProcessor) {
                CustomerProcessor.unRegister(processor);
            }
        }
        // Sets CameraFloatWindow's private static "instance" field to null through reflection, so
        // the next live page that looks at the camera window makes a new one.
        Field instance = CameraFloatWindow.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Polls done for up to 5 seconds of wall-clock time, draining the main looper and sleeping 20
     * ms each round. It does not fail on timeout; the assertions that follow report the failure. A
     * last idle runs whatever the final round posted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRoomNotYetStartedOpensThePreviewPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Answers the room details API with status "2", a room that has not started, for liveId
        // L100.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.live.yun.manage.liveInfo_1.0.json").toPath(),
                ("{\"api\":\"mtop.alibaba.mos.live.yun.manage.liveInfo\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"success\":true,\"data\":{\"liveId\":\"L100\",\"status\":\"2\"}}}")
                        .getBytes(StandardCharsets.UTF_8));

        // Checks that the link resolves to the audience activity before building it, so a broken
        // route fails here and not as a missing request.
        Intent link = Nav.from(app).toIntent(Uri.parse("miaojie://live/audience?liveId=L100&explainId=E7"));
        assertEquals(LiveAudienceActivity.class.getName(), link.getComponent().getClassName());
        controller = Robolectric.buildActivity(LiveAudienceActivity.class, link).setup();
        LiveAudienceActivity room = controller.get();
        // Waits until the room finishes, because it closes only after the details answer has come
        // back.
        await(room::isFinishing);

        assertTrue(room.isFinishing());
        Mtop.SentRequest info = Mtop.sent().stream().filter(r -> "mtop.alibaba.mos.live.yun.manage.liveInfo".equals(r.apiName)).findFirst().orElse(null);
        assertNotNull(String.valueOf(Mtop.sent()), info);
        // The liveId sent in the details request is the one taken from the link's query.
        assertEquals("L100", info.params.get("liveId"));
        Intent preview = shadowOf(room).getNextStartedActivity();
        assertNotNull(preview);
        // The preview link must contain fullscreen=4 followed by the link's own query in order.
        // For example, liveId=L100&explainId=E7 becomes
        // .../LivePreview?fullscreen=4&liveId=L100&explainId=E7.
        assertTrue(preview.getDataString(), preview.getDataString().contains("/LivePreview?fullscreen=4&liveId=L100&explainId=E7"));
    }

    /** Without an answer the room stays open and says why it shows nothing. */
    @Test
    public void withoutAnAnswerTheRoomSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Clears earlier toasts, so the wait below can only be ended by a toast from this room.
        ShadowToast.reset();

        // No answer file is written in this test, so the details request for L404 gets no answer.
        Intent link = Nav.from(app).toIntent(Uri.parse("miaojie://live/audience?liveId=L404"));
        controller = Robolectric.buildActivity(LiveAudienceActivity.class, link).setup();
        LiveAudienceActivity room = controller.get();
        // Waits for any toast. Only its presence is checked later, not its wording.
        await(() -> ShadowToast.getLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(room.isFinishing());
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    /** A room on air (status 3) shows its title and anchor over the player's picture. */
    @Test
    public void aRoomOnAirShowsItsTitleOverThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // An on-air answer (status "3") with a pull URL, a room title and an anchor nick.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.live.yun.manage.liveInfo_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{\"liveId\":\"L100\",\"status\":\"3\","
                        + "\"announcement\":\"欢迎\",\"roomInfo\":{\"title\":\"周末特卖\"},\"anchorInfo\":{\"anchorNick\":\"小美\"},"
                        + "\"streamInfo\":{\"rtsPullUrl\":\"artc://live.example.com/L100\"},\"messageGroupAuth\":{\"auth\":{\"timestamp\":\"1\",\"role\":\"viewer\"}}}}}")
                        .getBytes(StandardCharsets.UTF_8));

        controller = Robolectric.buildActivity(LiveAudienceActivity.class,
                Nav.from(app).toIntent(Uri.parse("miaojie://live/audience?liveId=L100"))).setup();
        LiveAudienceActivity room = controller.get();
        // Waits until the title view can be found, which the test takes as the room's layout being
        // in place.
        await(() -> room.findViewById(R.id.tv_live_name) != null);

        TextView title = room.findViewById(R.id.tv_live_name);
        assertEquals("周末特卖", title.getText().toString());
        // A height above zero shows the title was laid out on screen, not just given its text.
        assertTrue(title.getHeight() > 0);
        ViewGroup player = room.findViewById(R.id.lv_video_root_view);
        // The player's picture must be the first child of the video root.
        assertTrue(player.getChildAt(0) instanceof TextureView);
    }

    /** The room's share icon lays the share panel over the room; a tap on its 复制链接 copies the room's link. */
    @Test
    public void theShareIconShowsThePanelWhoseLinesShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.live.yun.manage.liveInfo_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{\"liveId\":\"L100\",\"status\":\"3\","
                        + "\"announcement\":\"欢迎\",\"viewCount\":\"128\",\"startDate\":\"1700000000000\",\"roomStatus\":\"3\",\"roomInfo\":{\"title\":\"周末特卖\","
                        + "\"coverImg\":\"https://img.example/c.png\"},\"anchorInfo\":{\"anchorNick\":\"小美\",\"userId\":\"9\"},\"messageGroupAuth\":{\"auth\":{\"timestamp\":\"1\",\"role\":\"viewer\"}}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        controller = Robolectric.buildActivity(LiveAudienceActivity.class,
                Nav.from(app).toIntent(Uri.parse("miaojie://live/audience?liveId=L100"))).setup();
        LiveAudienceActivity room = controller.get();
        // Waits until the share icon both exists and is shown, since tapping a hidden icon would
        // prove nothing.
        await(() -> room.findViewById(R.id.iv_share) != null && room.findViewById(R.id.iv_share).isShown());

        tap(room.findViewById(R.id.iv_share));
        // Finds the shown 复制链接 line of the share panel. The assertion requires it to have a
        // height, so the panel is really laid out over the room.
        View copy = shown(room.getWindow().getDecorView(), "复制链接");
        assertTrue(copy != null && copy.getHeight() > 0);
        tap(copy);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link must hold the room's liveId L100 and the anchor's userId 9 from the
        // answer.
        assertTrue(String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()).contains("/LiveShare?liveId=L100&userId=9"));
        // After the copy, no shown view carries the label any more, so the panel has closed.
        assertNull(shown(room.getWindow().getDecorView(), "复制链接"));
    }

    /**
     * After a failed recommendation, the next page turn asks again; a recommended room that has not
     * started (status 2) is passed over and the room the user watches stays open.
     */
    @Test
    public void aRecommendedRoomNotYetStartedLeavesTheRoomOpen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        // Kept as a File because the same answer is overwritten later with the recommended room's
        // details.
        File liveInfo = new File(answers.getRoot(), "mtop.alibaba.mos.live.yun.manage.liveInfo_1.0.json");
        Files.write(liveInfo.toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{\"liveId\":\"L100\",\"status\":\"3\",\"announcement\":\"欢迎\","
                        + "\"roomInfo\":{\"title\":\"周末特卖\"},\"anchorInfo\":{\"anchorNick\":\"小美\"},"
                        + "\"streamInfo\":{\"rtsPullUrl\":\"artc://live.example.com/L100\"},\"messageGroupAuth\":{\"auth\":{\"timestamp\":\"1\",\"role\":\"viewer\"}}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        controller = Robolectric.buildActivity(LiveAudienceActivity.class,
                Nav.from(app).toIntent(Uri.parse("miaojie://live/audience?liveId=L100"))).setup();
        LiveAudienceActivity room = controller.get();
        await(() -> room.findViewById(R.id.tv_live_name) != null);
        LiveAudienceListView list = room.findViewById(R.id.lv_audience_list);
        // Selecting page 0 makes the room ask for recommendations. No recommendation answer file
        // exists yet, so that request fails.
        list.onPageSelected(0);
        await(() -> Mtop.sent().stream().anyMatch(r -> "mtop.alibaba.mos.live.query.recommend.lives".equals(r.apiName)));
        // The recommendation in flight fails for want of an answer; it has to be back before the
        // answers are written, or it reads them.
        await(() -> !ReflectionHelpers.<Boolean>getField(room, "isGettingData"));

        // The recommendation answer lists one room, L200. The details answer is then overwritten
        // with L200 at status "2", so the next details request reports a room that has not
        // started.
        Files.write(new File(answers.getRoot(), "mtop.alibaba.mos.live.query.recommend.lives_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":[\"L200\"]}}".getBytes(StandardCharsets.UTF_8));
        Files.write(liveInfo.toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":{\"liveId\":\"L200\",\"status\":\"2\"}}}"
                        .getBytes(StandardCharsets.UTF_8));
        // Selects the same page index 0 again. This relies on the failed request having left the
        // room ready to ask again.
        list.onPageSelected(0);
        // Waits for a request carrying liveId L200, the details request for the recommended room.
        await(() -> Mtop.sent().stream().anyMatch(r -> "L200".equals(r.params.get("liveId"))));
        // A fixed 200 ms and then an idle give the room time to act on the status "2" answer. A
        // finish or a preview start would then show in the assertions below.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // Guards against the wait above having timed out without a request for L200.
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream().anyMatch(r -> "L200".equals(r.params.get("liveId"))));
        assertFalse(room.isFinishing());
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    /**
     * Matches any TextView, but only one that is shown. The loop condition rechecks instanceof
     * ViewGroup, so a view that is not a group skips the loop and returns null.
     */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
