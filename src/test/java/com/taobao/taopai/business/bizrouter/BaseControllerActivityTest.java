package com.taobao.taopai.business.bizrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.media.NativeMediaJoiner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A flow page (here the cover page, the entrance of the "selectCover" flow, opened by its URL): the
 * first page builds the shared controller from its own URL, hands results to it, and the
 * entrance releases it when it goes. A page's params come from the handed-over params before its
 * URL.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = BaseControllerActivityTest.ShadowNativeMediaJoiner.class,
        instrumentedPackages = "com.taobao.taopai.media")
public class BaseControllerActivityTest {

    /** The native media library is not on the JVM: its joiner can create no output. */
    @Implements(NativeMediaJoiner.class)
    public static class ShadowNativeMediaJoiner {
        @Implementation
        protected static long nInitialize(String path) {
            return 0;
        }
    }

    @After
    public void tearDown() {
        TPControllerInstance.relase();
    }

    private static ActivityController<ShareVideoCoverActivity> openCoverPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.m.taobao.com/taopai/share_video_cover.html?scene=selectCover&biz_scene=template"))
                .setPackage(app.getPackageName());
        return Robolectric.buildActivity(ShareVideoCoverActivity.class, intent).setup();
    }

    @Test
    public void entrancePageOwnsTheFlowControllerUntilItGoes() {
        ActivityController<ShareVideoCoverActivity> page = openCoverPage();

        ITPControllerAdapter controller = TPControllerInstance.getInstance(page.get());
        assertEquals("selectCover", controller.getParams().scene);
        assertTrue(controller.hasScene());
        assertTrue(controller.isEntranceActivity(page.get()));

        page.pause().stop().destroy();
        assertTrue(TPControllerInstance.isDestroyed());
    }

    @Test
    public void enterParamsExtraWinsOverThePageUrl() {
        BaseControllerActivity page = openCoverPage().get();
        TaopaiParams handed = new TaopaiParams();
        handed.scene = "handedOver";
        Intent both = new Intent(Intent.ACTION_VIEW, Uri.parse("http://h5.m.taobao.com/taopai/share_video_cover.html?scene=fromUrl"))
                .putExtra("taopai_enter_param", handed);
        assertEquals("handedOver", page.getTaopaiParams(both).scene);
        assertEquals("fromUrl", page.getTaopaiParams(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.m.taobao.com/taopai/share_video_cover.html?scene=fromUrl"))).scene);
        assertNull(page.getTaopaiParams(new Intent()));
    }

    @Test
    public void popAllFromALaterPageUnwindsThroughTheEntrance() {
        ActivityController<ShareVideoCoverActivity> entrance = openCoverPage();
        ITPControllerAdapter controller = TPControllerInstance.getInstance(entrance.get());

        // A later page of the flow (any page that is not the entrance), opened for a result, ends the whole flow.
        Intent next = new Intent(entrance.get(), Activity.class);
        entrance.get().startActivityForResult(next, 2001);
        Activity later = Robolectric.buildActivity(Activity.class, next).setup().get();
        Intent data = new Intent().putExtra("coverPath", "/sdcard/cover.jpg");
        ((com.taobao.taopai.business.bizrouter.grap.TPControllerGraph) controller).popAll(later, data);
        assertTrue(later.isFinishing());

        // Its result reaches the entrance, which passes it on to the flow's caller and finishes.
        shadowOf(entrance.get()).receiveResult(next, Activity.RESULT_OK, data);
        assertTrue(entrance.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(entrance.get()).getResultCode());
        assertEquals("/sdcard/cover.jpg", shadowOf(entrance.get()).getResultIntent().getStringExtra("coverPath"));
        assertFalse(controller.hasScene());
    }
}
