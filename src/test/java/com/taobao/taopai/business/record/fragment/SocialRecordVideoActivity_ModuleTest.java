package com.taobao.taopai.business.record.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.BusinessFragmentModule;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.engine.EngineModule;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub.HubFragment;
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

import java.lang.reflect.Field;

/**
 * The social record page, opened by its URL: it puts its record fragment in the page, with the
 * page's params in the fragment's arguments.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SocialRecordVideoActivity_ModuleTest.ShadowEngineModule.class,
        instrumentedPackages = "com.taobao.taopai.engine")
public class SocialRecordVideoActivity_ModuleTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    private ITPImageAdapter imageAdapter;

    @Before
    public void setUp() {
        imageAdapter = TPAdapterInstance.mImageAdapter;
        // as the app's start does (MainInitTask): the record hub's lists show their pictures with it
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
    }

    @After
    public void tearDown() throws Exception {
        TPAdapterInstance.mImageAdapter = imageAdapter;
        TPControllerInstance.relase();
        // the record fragment's content cache is kept in a static
        Field cache = BusinessFragmentModule.class.getDeclaredField("sDownloadableContentCache");
        cache.setAccessible(true);
        cache.set(null, null);
        // the page hands its params to the customizer singleton
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void recordUrlPutsTheRecordFragmentInThePage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL + "?biz_scene=social"))
                .setPackage(app.getPackageName());
        assertEquals(SocialRecordVideoActivity_Module.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        SocialRecordVideoActivity_Module page = Robolectric.buildActivity(SocialRecordVideoActivity_Module.class, intent)
                .setup().get();
        Fragment fragment = page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment);
        assertEquals(SocialRecordVideoFragment.class, fragment.getClass());
        TaopaiParams params = (TaopaiParams) fragment.getArguments().getSerializable("pissaro_taopai_param");
        assertSame(page.mTaopaiParams, params);
        assertEquals("social", params.bizScene);
        // the record page's hub (the default capture customizer's "customizer_hub") is its record screen
        assertTrue(fragment.getChildFragmentManager().findFragmentById(R.id.taopai_hub_container) instanceof HubFragment);
    }

    /**
     * A finger on the record page's 滤镜 opens the filter panel: an opaque panel over the record bar,
     * with the 滤镜 and 美颜 tabs side by side and the filters under them.
     */
    @Test
    public void aFingerOnFilterOpensThePanelWithItsTabsInARow() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(PageUrlConstants.SOCIAL_VIDEO_RECORD_PAGE_URL + "?biz_scene=social"))
                .setPackage(app.getPackageName());
        SocialRecordVideoActivity_Module page = Robolectric.buildActivity(SocialRecordVideoActivity_Module.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View entry = page.findViewById(R.id.taopai_recorder_filter_text);
        RealTouch.tap(entry);

        View panel = page.findViewById(R.id.pane_filter);
        assertTrue(panel.isShown() && panel.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) panel.getBackground()).getAlpha() == 255);
        TextView filter = page.findViewById(R.id.tab_one_textview);
        TextView beauty = page.findViewById(R.id.tab_two_textview);
        assertTrue(filter.isShown() && filter.getHeight() > 0 && "滤镜".contentEquals(filter.getText()));
        assertTrue(beauty.isShown() && "美颜".contentEquals(beauty.getText()) && beauty.getTop() == filter.getTop());
        assertFalse(page.findViewById(R.id.tab_three_textview).isShown());
        assertTrue(page.findViewById(R.id.filter_textview).getHeight() > 0);
    }
}
