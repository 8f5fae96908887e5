/*
 * Drives the social record page through Robolectric with a VIEW intent of its URL, then inspects
 * the record fragment hosted at android.R.id.content. setUp saves the global image adapter and
 * installs the one the page's lists need. tearDown puts the old adapter back, calls relase on the
 * controller holder and nulls two statics by reflection, so no cache or customizer outlives one
 * test. Engine library loading is shadowed to a no-op. The music test serves bytes from a local
 * HTTP server and polls the main looper until the project's audio track appears.
 */
package com.taobao.taopai.business.record.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.BusinessFragmentModule;
import com.sun.net.httpserver.HttpServer;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.engine.EngineModule;

import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.embed.ImageSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The record fragment, as the social record page (opened by its URL) puts it in: it keeps the
 * screen on, starts the record mission with its session's id and keeps the camera preview hidden
 * until the camera is configured; pressing record hides the photo and video switch; the music the
 * page's URL names is downloaded and becomes the recording's audio track.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SocialRecordVideoFragmentTest.ShadowEngineModule.class,
        instrumentedPackages = "com.taobao.taopai.engine")
public class SocialRecordVideoFragmentTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        /**
         * The empty body replaces the static initialize, so no native library load is attempted;
         * instrumentedPackages on the class lets Robolectric route the call here.
         */
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    /**
     * The adapter installed before the test, kept so tearDown can restore it; mImageAdapter is a
     * static shared by every test in the JVM.
     */
    private ITPImageAdapter imageAdapter;

    @Before
    public void setUp() {
        // Saved before it is overwritten, otherwise tearDown would have nothing to put back.
        imageAdapter = TPAdapterInstance.mImageAdapter;
        // as the app's start does (MainInitTask): the record hub's lists show their pictures with it
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TPAdapterInstance.mImageAdapter = imageAdapter;
        // Clears the static controller holder through relase before the next test opens its own
        // page.
        TPControllerInstance.relase();
        // the record fragment's content cache is kept in a static
        Field cache = BusinessFragmentModule.class.getDeclaredField("sDownloadableContentCache");
        cache.setAccessible(true);
        // A static field is set with a null receiver. A cache left filled could hand the next test
        // a download from this test's server.
        cache.set(null, null);
        // the page hands its params to the customizer singleton
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Nulling the singleton makes the next page build a customizer from its own params instead
        // of reusing these.
        instance.set(null, null);
    }

    @Test
    public void recordFragmentStartsTheMissionWithTheCameraHidden() {
        Application app = RuntimeEnvironment.getApplication();
        // The page URL is the intent's data, from which the page reads its params; setPackage
        // keeps the intent inside the app.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL))
                .setPackage(app.getPackageName());
        // setup() runs create, start, post-create, resume and visible, so the fragment is attached
        // by the time get() returns.
        SocialRecordVideoActivity_Module page = Robolectric.buildActivity(SocialRecordVideoActivity_Module.class, intent)
                .setup().get();
        SocialRecordVideoFragment fragment =
                (SocialRecordVideoFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // FLAG_KEEP_SCREEN_ON is one bit of the window flags, so it is masked out rather than
        // comparing every flag.
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull(page.mTaopaiParams.missionId);
        // The mission is started with the session's own id, so the two must match.
        assertEquals(fragment.session.getId(), page.mTaopaiParams.missionId);
        // INVISIBLE rather than GONE. No camera is configured here, so the preview must still be
        // hidden after setup.
        assertEquals(View.INVISIBLE, fragment.getView().findViewById(R.id.camera_view).getVisibility());
    }

    @Test
    public void startingToRecordHidesThePhotoAndVideoSwitch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL))
                .setPackage(app.getPackageName());
        SocialRecordVideoActivity_Module page = Robolectric.buildActivity(SocialRecordVideoActivity_Module.class, intent)
                .setup().get();
        // Runs main-thread work posted during setup, so the modes view is in its settled state
        // before the touch.
        shadowOf(Looper.getMainLooper()).idle();
        View modes = page.findViewById(R.id.taopai_social_modle_layout);
        assertEquals(View.VISIBLE, modes.getVisibility());

        // A lone ACTION_DOWN at (0,0) with times 0, and no ACTION_UP, so the press itself must
        // hide the switch, not a click.
        page.findViewById(R.id.btn_record).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Lets callbacks posted by the press run before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, modes.getVisibility());
    }

    /** The page's preset music is downloaded from its address and the recording's audio track plays the downloaded file. */
    @Test
    public void thePresetMusicIsDownloadedForTheRecording() throws Exception {
        byte[] song = "a preset song".getBytes(StandardCharsets.UTF_8);
        // Port 0 asks the system for a free port, read back later through getAddress(); backlog 0
        // takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 reply with an exact length, so /music/song.mp3 in the URL
        // only has to reach this server.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, song.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(song);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/music/song.mp3";
            // music_id and music_url are appended as query parameters of the page URL; the page
            // downloads from music_url.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL).buildUpon()
                    .appendQueryParameter("music_id", "1").appendQueryParameter("music_url", url).build())
                    .setPackage(app.getPackageName());
            SocialRecordVideoActivity_Module page = Robolectric.buildActivity(SocialRecordVideoActivity_Module.class, intent)
                    .setup().get();
            SocialRecordVideoFragment fragment =
                    (SocialRecordVideoFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
            // Polls at most 300 rounds of 10 ms, about 3 s. Each sleep gives the download thread
            // time, and each idle delivers its posted result into the project. The loop stops
            // early once the audio track is non-empty.
            for (int i = 0; i < 300 && ProjectCompat.isEmpty(ProjectCompat.getAudioTrack(fragment.session.getProject())); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }

            // The track's path is the local downloaded file, so its bytes must equal exactly what
            // the server sent.
            File music = new File(ProjectCompat.getAudioTrack(fragment.session.getProject()).getPath());
            assertArrayEquals(song, Files.readAllBytes(music.toPath()));
        } finally {
            // stop(0) closes at once without waiting on exchanges; it sits in finally so a failed
            // assertion still frees the port.
            server.stop(0);
        }
    }
}
