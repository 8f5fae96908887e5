package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.media.NativeMediaJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The cover page, opened with the URL the flow's launcher builds for the "selectCover" scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShareVideoCoverActivityTest.ShadowNativeMediaJoiner.class,
        instrumentedPackages = "com.taobao.taopai.media")
public class ShareVideoCoverActivityTest {

    /** The native media library is not on the JVM: its joiner can create no output, as on a device without room. */
    @Implements(NativeMediaJoiner.class)
    public static class ShadowNativeMediaJoiner {
        @Implementation
        protected static long nInitialize(String path) {
            return 0;
        }
    }

    private static Intent view(String url) {
        Application app = RuntimeEnvironment.getApplication();
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
    }

    @Test
    public void templateSceneShowsTheCoverGridAndBackCancels() {
        String elements = Uri.encode("[{\"fileUrl\":\"/sdcard/missing.mp4\"}]");
        Intent intent = view("http://h5.m.taobao.com/taopai/share_video_cover.html?scene=selectCover&biz_scene=template&elements=" + elements);

        ShareVideoCoverActivity activity = Robolectric.buildActivity(ShareVideoCoverActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView covers = activity.findViewById(R.id.rv_taopai_share_cover_covers);
        assertNotNull(covers.getAdapter());
        // A video that can't be read has no length, so the grid holds the fewest covers.
        assertEquals(activity.MIN_COVER_COUNT, covers.getAdapter().getItemCount());
        assertNotNull(activity.findViewById(R.id.img_taopai_share_current_crop_image));

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
