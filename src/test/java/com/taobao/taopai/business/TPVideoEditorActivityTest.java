/*
 * Opens TPVideoEditorActivity through NavSupport from the application, with TBNavAdapterImpl and
 * the image adapter installed. Engine init is shadowed out, and
 * DefaultSessionBootstrap.createPlayer returns a harness player. editorSession reaches into the
 * page's container by reflection and creates a MediaEditorSession, through which the tests run
 * commands as the container's modules do. The tests cover a module command showing the filter
 * panel, page commands starting the merge and cover pages and finishing, and a page with an empty
 * intent closing. setUp and tearDown save and restore the static adapters and clear the controller
 * and the customizer singleton.
 */
package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.quatavio.R;
import com.taobao.taopai.TBNavAdapterImpl;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.session.DefaultSessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.common.ITPImageAdapter;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.taopai.container.edit.EditorContainerHarness;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.impl.modules.filter.FilterPanelFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.embed.NavSupport;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.tixel.api.media.CompositingPlayer;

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
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The video editor page of the record flow: the workflow's "previewrefactor" URL (and the graph's
 * "videoEdit" one) opens it through the app's navigator; it hosts the editor container, whose
 * module command shows a panel, and whose page commands go on to the merge or cover page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {TPVideoEditorActivityTest.ShadowEngineModule.class, TPVideoEditorActivityTest.ShadowBootstrap.class},
        instrumentedPackages = {"com.taobao.taopai.engine", "com.taobao.taopai.business.session"})
public class TPVideoEditorActivityTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        /**
         * Applies because the config instruments the engine package.
         */
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    /** The engine's player needs the native renderer: the page gets a player that draws nothing. */
    @Implements(DefaultSessionBootstrap.class)
    public static class ShadowBootstrap {
        /**
         * The config instruments the session package, so this instance-method shadow replaces
         * createPlayer on DefaultSessionBootstrap.
         */
        @Implementation
        protected CompositingPlayer createPlayer(SessionClient client, SurfaceHolder surfaceHolder) {
            return new EditorContainerHarness.TestPlayer();
        }
    }

    // The adapters in place before the test, restored in tearDown.
    private ITPImageAdapter imageAdapter;
    private ITPNavAdapter navAdapter;

    @Before
    public void setUp() {
        imageAdapter = TPAdapterInstance.mImageAdapter;
        navAdapter = TPAdapterInstance.mNavAdapter;
        // as the app's start does (MainInitTask)
        TPAdapterInstance.mImageAdapter = ImageSupport.getInstance();
        TPAdapterInstance.mNavAdapter = new TBNavAdapterImpl();
    }

    @After
    public void tearDown() throws Exception {
        TPAdapterInstance.mImageAdapter = imageAdapter;
        TPAdapterInstance.mNavAdapter = navAdapter;
        TPControllerInstance.relase();
        // The customizer keeps the page's params in a static field; nulling it stops them leaking
        // into the next test.
        Field instance = CustomManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static TPVideoEditorActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the application, so the start is recorded on the application's shadow.
        NavSupport.navigation(app).start(url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TPVideoEditorActivity.class.getName(),
                app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(TPVideoEditorActivity.class, started).setup().get();
    }

    /** A session of the page's editor, as the container's modules run their commands. */
    private static MediaEditorSession editorSession(TPVideoEditorActivity page) throws Exception {
        Field c = TPVideoEditorActivity.class.getDeclaredField("mContainer");
        c.setAccessible(true);
        // getDeclaredField sees only fields declared by that exact class, so the manager field is
        // looked up on BaseEditorContainerV2, not on the container's runtime class.
        Field m = BaseEditorContainerV2.class.getDeclaredField("mMediaEditorManager");
        m.setAccessible(true);
        // Each call creates a new session on the page's manager.
        return ((MediaEditorManager) m.get(c.get(page))).createSession();
    }

    @Test
    public void previewUrlOpensTheEditorAndItsFilterPanel() throws Exception {
        // the record page goes on to the graph's "videoEdit": the same page
        assertEquals(TPVideoEditorActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intentFor(com.taobao.taopai.business.bizrouter.grap.WorkflowParser.page2Url("videoEdit")), 0)
                .activityInfo.name);

        // This WorkflowParser is the linkList one; the "videoEdit" check above uses the grap
        // package's parser, written fully qualified because both share the name.
        TPVideoEditorActivity page = open(WorkflowParser.page2Url("previewrefactor"));
        // The control panel stays hidden until a module command shows one.
        assertTrue(page.findViewById(R.id.taopai_share_surface) instanceof TextureView);
        assertEquals(View.GONE, page.findViewById(R.id.ly_taopai_control_panel).getVisibility());

        Map<String, Object> command = new HashMap<>();
        command.put("action", "showCustomModule");
        command.put("module_name", "Filter");
        command.put("module_bundle", new Bundle());
        editorSession(page).runCommand("plugin_video_editor_module", command);
        // Lets the panel's fragment transaction and any queued work run before the panel is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();

        FilterPanelFragment panel = (FilterPanelFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.ly_taopai_control_panel);
        assertNotNull(panel);
        assertEquals(View.VISIBLE, page.findViewById(R.id.ly_taopai_control_panel).getVisibility());
        // the panel found the page's editor component: its filter list holds the none filter
        RecyclerView list = panel.getView().findViewById(R.id.tp_edit_video_filter);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pageCommandsGoOnToMergeAndCoverOrClose() throws Exception {
        // The biz_line query becomes TaopaiParams.bizLine, checked on the merge intent below.
        TPVideoEditorActivity page = open(PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_REFACTOR_URL + "?biz_line=test");
        ShadowActivity shadow = shadowOf(page);

        editorSession(page).runCommand("plugin_callactivity", Collections.singletonMap("class", "activity_merge"));
        ShadowActivity.IntentForResult merge = shadow.getNextStartedActivityForResult();
        assertEquals(TPMergeVideoActivity.class.getName(),
                page.getPackageManager().resolveActivity(merge.intent, 0).activityInfo.name);
        // The merge page is started for a result with request code 2001.
        assertEquals(2001, merge.requestCode);
        // the flow's params and the session's project go on with it
        assertEquals("test", ((TaopaiParams) merge.intent.getSerializableExtra("taopai_enter_param")).bizLine);
        // The session lives in a field of the base activity, so it is read from that class's
        // declared field.
        Field f = com.taobao.taopai.business.common.BaseActivity.class.getDeclaredField("session");
        f.setAccessible(true);
        Bundle session = new Bundle();
        ((SessionClient) f.get(page)).fillSessionData(session);
        // A non-empty bundle makes sure the loop below checks at least one key.
        assertTrue(session.size() > 0);
        for (String key : session.keySet()) {
            // Values are compared as strings, with the key as the failure message.
            assertEquals(key, String.valueOf(session.get(key)), String.valueOf(merge.intent.getExtras().get(key)));
        }

        editorSession(page).runCommand("plugin_callactivity", Collections.singletonMap("class", "activity_cover"));
        assertEquals(ShareVideoCoverActivity.class.getName(), page.getPackageManager()
                .resolveActivity(shadow.getNextStartedActivityForResult().intent, 0).activityInfo.name);

        editorSession(page).runCommand("plugin_callactivity", Collections.singletonMap("class", "activity_finish"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void pageWithoutParamsClosesWithoutAnEditor() {
        // An intent with no flow params: the page finishes during setup and never inflates the
        // editor container.
        TPVideoEditorActivity page = Robolectric.buildActivity(TPVideoEditorActivity.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        assertNull(page.findViewById(R.id.edit_container));
    }

    private static Intent intentFor(String url) {
        // Builds the router's intent without starting anything, for resolution checks only.
        return com.taobao.taopai.adapter.TPNavAdapter.createIntent(RuntimeEnvironment.getApplication(), url, null);
    }
}
