package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.tixel.graphics.opengl.NativeDraw2D;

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
 * The export page, opened by its URL: it shows the progress outline and tips while the session's
 * video is exported; an export failure shows in the tips, and the back button leaves. The native
 * engine is a stand-in here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {TPMergeVideoActivityTest.ShadowEngineModule.class, TPMergeVideoActivityTest.ShadowNativeDraw2D.class},
        instrumentedPackages = {"com.taobao.taopai.engine", "com.taobao.tixel.graphics.opengl"})
public class TPMergeVideoActivityTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    /** Nor is the native 2D renderer: it answers one instance with the smallest parameter set. */
    @Implements(NativeDraw2D.class)
    public static class ShadowNativeDraw2D {
        @Implementation
        protected static long nGetInstance(int version) {
            return 1;
        }

        @Implementation
        protected static int nQueryInteger(long ptr, int key) {
            return 0;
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
    public void mergeUrlShowsTheExportAndItsFailure() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PageUrlConstants.MERGE_VIDEO_PAGE_URL))
                .setPackage(app.getPackageName());
        assertEquals(TPMergeVideoActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        TPMergeVideoActivity page = Robolectric.buildActivity(TPMergeVideoActivity.class, intent).setup().get();
        // the session has no clip yet: the export cannot start, and the page stays open
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.tp_merge_progress) instanceof ImageView);

        // the exporter's failure shows in the tips, with its code
        TextView tips = page.findViewById(R.id.tp_merge_tips);
        page.onError(new RuntimeException("no encoder"));
        assertTrue(tips.getText().toString().startsWith(page.getString(R.string.taopai_export_error_with_code)));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.tp_merge_back).performClick();
        assertTrue(page.isFinishing());
    }
}
