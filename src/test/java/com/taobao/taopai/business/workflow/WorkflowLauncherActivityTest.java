/*
 * Drives the workflow launcher through Robolectric. Each test builds an ACTION_VIEW intent for the
 * launcher URL, pinned to the app's package, and lets the launcher run its setup. It then reads
 * the for-result intent the launcher started, checking the page's path and the query parameters it
 * carries over or rewrites. The result path is checked by feeding a result back through the shadow
 * and reading what the launcher sets on itself. A scene with no flow must start nothing and leave
 * the controller destroyed, and tearDown releases the static controller after every test.
 */
package com.taobao.taopai.business.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.taobao.taopai.business.ShareVideoCoverActivity;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The flow's entry page, opened as the publish page opens it (a view of the launcher URL inside the
 * app): it finds the scene's first page in the workflow and hands that page's result back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WorkflowLauncherActivityTest {

    @After
    public void tearDown() {
        // TPControllerInstance is static, so releasing it here keeps one test's flow out of the
        // next and lets the unknown-scene test read isDestroyed for its own run only.
        TPControllerInstance.relase();
    }

    private static Intent view(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package limits resolution to this app's own activities, so resolve() answers
        // which of the app's components claims the URL.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
    }

    private static String resolve(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // Gives null when nothing matches, so an assertion on a page's class fails on a null name
        // instead of throwing.
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void selectCoverSceneOpensTheCoverPageAndReturnsItsResult() {
        // The JSON is percent-encoded into the launcher URL; the later check on the started page's
        // "elements" compares the decoded text, so the value must reach the next page unchanged.
        String elements = Uri.encode("[{\"fileUrl\":\"/sdcard/v.mp4\"}]");
        Intent intent = view("http://h5.m.taobao.com/taopai/tpdefault.html?scene=selectCover&biz_scene=template&elements=" + elements);
        // Checks the manifest routing first: the launcher URL must resolve to the launcher itself.
        assertEquals(WorkflowLauncherActivity.class.getName(), resolve(intent));

        WorkflowLauncherActivity launcher = Robolectric.buildActivity(WorkflowLauncherActivity.class, intent).setup().get();

        // setup() runs create, start and resume, so by now the launcher has chosen the scene's
        // first page and started it for a result.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        Uri page = started.intent.getData();
        assertEquals("/taopai/share_video_cover.html", page.getPath());
        assertEquals("selectCover", page.getQueryParameter("scene"));
        assertEquals("template", page.getQueryParameter("biz_scene"));
        assertEquals("[{\"fileUrl\":\"/sdcard/v.mp4\"}]", page.getQueryParameter("elements"));
        assertEquals(ShareVideoCoverActivity.class.getName(), resolve(started.intent));

        Intent cover = new Intent().putExtra("coverPath", "/sdcard/cover.jpg");
        // Plays the cover page finishing with RESULT_OK and a coverPath extra; the launcher must
        // finish and pass the same code and extra on.
        shadowOf(launcher).receiveResult(started.intent, Activity.RESULT_OK, cover);
        assertTrue(launcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(launcher).getResultCode());
        assertEquals("/sdcard/cover.jpg", shadowOf(launcher).getResultIntent().getStringExtra("coverPath"));
    }

    @Test
    public void imageEditSceneOpensTheImageEditor() {
        WorkflowLauncherActivity launcher = Robolectric.buildActivity(WorkflowLauncherActivity.class,
                view("http://h5.m.taobao.com/taopai/tpdefault.html?scene=imageEdit&biz_scene=shop")).setup().get();

        Uri page = shadowOf(launcher).getNextStartedActivityForResult().intent.getData();
        assertEquals("/taopai/imageedit.html", page.getPath());
        // The launcher rewrites the scene for the image editor page: "imageEdit" comes in,
        // "imageEditOld" goes out.
        assertEquals("imageEditOld", page.getQueryParameter("scene"));
    }

    @Test
    public void sceneWithoutAFlowStartsNothing() {
        WorkflowLauncherActivity launcher = Robolectric.buildActivity(WorkflowLauncherActivity.class,
                view("http://h5.m.taobao.com/taopai/tpdefault.html?scene=unknown")).setup().get();

        // With no flow for the scene, no page is started and the controller ends up destroyed.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(TPControllerInstance.isDestroyed());
    }
}
