/*
 * Builds a real editing session on a Robolectric activity with native loading shadowed out, adds
 * one clip to the project, and puts the cut module's panel on the page. The video supply wraps a
 * player made by the same bootstrap and session, so the panel sees the project through the objects
 * the editor uses. The test checks that the seek-line bar spans the whole clip: left at 0 and
 * right at the clip's length.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.SurfaceView;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;
import com.taobao.taopai.business.module.seekLine.SeekLineLayout;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.container.edit.CompositingPlayerWrap;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.media.NativeMediaJoiner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The video editor's cut panel, made by its module in an editing session joined as the editor
 * joins it (the session's player in the video supply): it lays out the trimming bar over the whole
 * video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class,
        shadows = {CutPanelFragmentTest.ShadowEngineModule.class, CutPanelFragmentTest.ShadowNativeMediaJoiner.class},
        instrumentedPackages = {"com.taobao.taopai.engine", "com.taobao.taopai.media"})
public class CutPanelFragmentTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        /**
         * Robolectric only swaps this method in because the engine package is listed in
         * instrumentedPackages in the config.
         */
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    /** Nor is the native media library: its joiner can create no output. */
    @Implements(NativeMediaJoiner.class)
    public static class ShadowNativeMediaJoiner {
        @Implementation
        protected static long nInitialize(String path) {
            // Returned as the native handle, so no native joiner object exists behind it.
            return 0;
        }
    }

    @Test
    public void cutPanelShowsTheTrimmingBarOverTheVideo() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionBootstrap bootstrap = Sessions.bootstrap(activity, null);
        SessionClient session = bootstrap.createSessionClient();
        // The clip length 8_000_000 comes out as 8000 at the bar's right end, a factor of 1000
        // between the project's time and the bar's progress.
        ProjectCompat.addClip(session.getProject(), 0, "/sdcard/clip0.mp4", 8_000_000L);
        CompositorContext context = new CompositorContext();
        // The player comes from the same bootstrap and session, so it plays this project.
        context.setSupply(new DefaultVideoSupply(new CompositingPlayerWrap(
                bootstrap.createPlayer(session, new SurfaceView(activity).getHolder()))));
        // The context's supply is set before the manager is made around it, along with the same
        // session and project.
        MediaEditorSession editorSession = new MediaEditorManager(session, session.getProject(), context).createSession();

        CutPanelFragmentEditorModule module = new CutPanelFragmentEditorModule();
        // The module gets its session before its fragment is fetched and added to the page.
        module.setEditSession(editorSession);
        CutPanelFragment panel = (CutPanelFragment) module.getFragment();
        assertSame(module, panel.getModule());
        // commitNow runs the fragment's lifecycle synchronously, so its view exists on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        SeekLineLayout bar = panel.getView().findViewById(R.id.edit_cut_seeklinelayout);
        assertEquals(0, bar.getLeftProgress());
        // The right end equals the whole clip, so nothing is trimmed at the start.
        assertEquals(8000, bar.getRightProgress());
    }
}
