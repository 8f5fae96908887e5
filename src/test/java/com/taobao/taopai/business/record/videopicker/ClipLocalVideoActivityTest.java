/*
 * Opens the clip activity with a VIEW intent of the clip URL. With a picked video it must wait for
 * the probe and then finish on back; with none it must finish with a toast. The picked file is a
 * 64-byte temp file, and ShadowMediaMetadataRetriever supplies its width, height, duration and
 * rotation. tearDown resets that shadow's static table and calls relase on the controller holder,
 * so metadata and state stay in one test.
 */
package com.taobao.taopai.business.record.videopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The clip page, opened as the publish page opens it: a view of the clip URL with the picked video
 * in "elements".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipLocalVideoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        // The shadow's metadata table is static; without a reset, entries would leak into later
        // tests.
        ShadowMediaMetadataRetriever.reset();
        TPControllerInstance.relase();
    }

    private static Intent view(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // ACTION_VIEW with the URL as data, limited to the app's package, as the app opens its
        // pages.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
    }

    @Test
    public void pickedVideoOpensTheClipPageAndBackCancels() throws Exception {
        File f = tmp.newFile("v.mp4");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file must exist and be non-empty; zero bytes are enough because the metadata
            // comes from the shadow.
            out.write(new byte[64]);
        }
        // The key is built from the same path the page passes to the retriever, so the registered
        // metadata is found.
        DataSource ds = DataSource.toDataSource(f.getPath());
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // elements is a JSON array of objects with fileUrl, URL-encoded so its quotes and slashes
        // stay one query value.
        Intent intent = view("http://h5.m.taobao.com/taopai/clip.html?elements="
                + Uri.encode("[{\"fileUrl\":\"" + f.getPath() + "\"}]"));

        ClipLocalVideoActivity activity = Robolectric.buildActivity(ClipLocalVideoActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.texture_view) instanceof TextureView);
        // The video is probed off the main thread; its result comes back to the page.
        for (int i = 0; i < 100 && !activity.findViewById(R.id.img_back).hasOnClickListeners(); i++) {
            // Up to 100 rounds of 20 ms, about 2 s, for the worker; each idle delivers its result
            // on the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // A click listener on img_back is the sign the probe result arrived, so the click is only
        // sent after the wait.
        activity.findViewById(R.id.img_back).performClick();
        // finish() sets isFinishing; Robolectric does not run destroy by itself, so this is the
        // check.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAVideoThePageRefusesToOpen() {
        // The URL has biz_scene only and no elements, so there is no video to clip.
        ClipLocalVideoActivity activity = Robolectric.buildActivity(ClipLocalVideoActivity.class,
                view("http://h5.m.taobao.com/taopai/clip.html?biz_scene=template")).setup().get();

        assertTrue(activity.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        // The toast text is compared verbatim with the page's message.
        assertEquals("参数异常！", ShadowToast.getTextOfLatestToast());
    }
}
