/*
 * Opens LivePreviewActivity from an intent for its page URL, pinned to this app, with the engine's
 * native init shadowed out. The first test checks that the URL resolves, and then checks the
 * surface, the strip's adapter and the hidden delete button. It taps exit and reads back an empty
 * selection. The second test builds a recording session holding one clip whose frame is registered
 * with the metadata-retriever shadow. It passes that session as intent extras and polls until the
 * strip's first row shows the frame. tearDown clears the shared controller and the customizer
 * singleton, so tests don't leak state into one another.
 */
package com.taobao.taopai.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.clip.TPVideoBean;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.engine.EngineModule;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * The record flow's preview page, opened by its URL as the record page's "activity_preview" command
 * opens it: it shows the preview surface and the clip strip, hides the delete button when asked,
 * and leaving it returns the clips' selection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = LivePreviewActivityTest.ShadowEngineModule.class,
        instrumentedPackages = "com.taobao.taopai.engine")
public class LivePreviewActivityTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        /**
         * instrumentedPackages in the config makes Robolectric instrument the engine package,
         * which lets this static shadow replace the library loading.
         */
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    @After
    public void tearDown() throws Exception {
        // Drops the controller instance the page set up, so the next test starts without it.
        TPControllerInstance.relase();
        // the page hands its params to the customizer singleton
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // The field is static, so the target object passed to set is null.
        instance.set(null, null);
    }

    @Test
    public void previewUrlShowsThePlayerAndReturnsTheSelection() {
        Application app = RuntimeEnvironment.getApplication();
        // Pinning the package keeps resolution to this app's activities.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.LIVE_PREVIEW_PAGE_URL))
                .setPackage(app.getPackageName())
                .putExtra("HIDE_DELETE_BUTTON", true);
        // Checks the manifest mapping first, so a failure here is a routing fault rather than a
        // page fault.
        assertEquals(LivePreviewActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        assertTrue(page.findViewById(R.id.taopai_preview_surface) instanceof SurfaceView);
        assertTrue(((RecyclerView) page.findViewById(R.id.taopai_thumb_list)).getAdapter() != null);
        // The HIDE_DELETE_BUTTON extra set above is what hides the delete button.
        assertEquals(View.GONE, page.findViewById(R.id.btn_remove_item).getVisibility());

        RealTouch.tap(page.findViewById(R.id.btn_exit));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // No clips were handed to this page, so the selection read from the result intent is an
        // empty array.
        assertArrayEquals(new int[0], LivePreviewActivity.getSelection(shadowOf(page).getResultIntent()));
    }

    @Test
    public void theClipStripShowsEachClipsThumbnail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 40x30 frame filled green, registered at time 0 for the clip's path, so a thumbnail
        // read of that file yields it.
        Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/sdcard/clip0.mp4"), 0, frame);
        // the record page hands its clips over as the "activity_preview" command does
        SessionClient recording = Sessions.bootstrap(app, new Intent(), null).createSessionClient();
        TPVideoBean clip = new TPVideoBean();
        clip.videoFile = "/sdcard/clip0.mp4";
        clip.videoTimes = 2000;
        ProjectCompat.setClipList(recording.getProject(), Collections.singletonList(clip));
        Bundle session = new Bundle();
        recording.fillSessionData(session);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.LIVE_PREVIEW_PAGE_URL))
                .setPackage(app.getPackageName()).putExtras(session);

        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        RecyclerView strip = page.findViewById(R.id.taopai_thumb_list);
        ImageView row = null;
        // Polls up to 400 times at 10 ms each (about 4 seconds), because the thumbnail is not
        // ready right after setup. Each pass idles the main looper to run delivered work, then
        // re-reads the first child, since the row may be created or rebound late.
        for (int i = 0; i < 400 && (row == null || row.getDrawable() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            row = (ImageView) strip.getChildAt(0);
        }
        // A visible rect and a non-zero height show that the row is laid out on screen, not merely
        // attached.
        assertTrue(row.getGlobalVisibleRect(new Rect()) && row.getHeight() > 0);
        // Pixel (5,5) lies inside the 40x30 frame, so green proves the clip's own frame is
        // displayed.
        assertEquals(Color.GREEN, ((BitmapDrawable) row.getDrawable()).getBitmap().getPixel(5, 5));
    }
}
