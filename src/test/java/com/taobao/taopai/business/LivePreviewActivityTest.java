package com.taobao.taopai.business;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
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

import java.lang.reflect.Field;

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
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    @After
    public void tearDown() throws Exception {
        TPControllerInstance.relase();
        // the page hands its params to the customizer singleton
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void previewUrlShowsThePlayerAndReturnsTheSelection() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.LIVE_PREVIEW_PAGE_URL))
                .setPackage(app.getPackageName())
                .putExtra("HIDE_DELETE_BUTTON", true);
        assertEquals(LivePreviewActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        LivePreviewActivity page = Robolectric.buildActivity(LivePreviewActivity.class, intent).setup().get();
        assertTrue(page.findViewById(R.id.taopai_preview_surface) instanceof SurfaceView);
        assertTrue(((RecyclerView) page.findViewById(R.id.taopai_thumb_list)).getAdapter() != null);
        assertEquals(View.GONE, page.findViewById(R.id.btn_remove_item).getVisibility());

        page.findViewById(R.id.btn_exit).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertArrayEquals(new int[0], LivePreviewActivity.getSelection(shadowOf(page).getResultIntent()));
    }
}
