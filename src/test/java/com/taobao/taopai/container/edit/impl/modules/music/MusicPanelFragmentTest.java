/*
 * Builds an editing session on a Robolectric activity with native loading shadowed out and shows
 * the music module's panel for a project with no music. It checks the empty state, then clicks the
 * add button and resolves the started intent against the app's manifest to find the
 * music-selection page. It then hands a MusicInfo to the panel directly through onActivityResult
 * and checks that the view switches. The navigation adapter is swapped for the app's own in setUp
 * and put back in tearDown, and the controller is released, because both are static and would
 * otherwise carry into other tests.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.R;
import com.taobao.taopai.TBNavAdapterImpl;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.music2.TPSelectMusicActivity;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.business.session.Sessions;
import com.taobao.taopai.common.ITPNavAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.taopai.container.edit.CompositingPlayerWrap;
import com.taobao.taopai.container.edit.MediaEditorManager;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.comprovider.DefaultVideoSupply;
import com.taobao.taopai.engine.EngineModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The video editor's music panel, made by its module in an editing session around the session's
 * player: without music it shows the add-music view with the music volume off; "add" opens the
 * select-music page for a result, and the chosen music switches the panel to the music view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = MusicPanelFragmentTest.ShadowEngineModule.class,
        instrumentedPackages = "com.taobao.taopai.engine")
public class MusicPanelFragmentTest {

    /** The engine's native libraries are not on the JVM: loading them does nothing here. */
    @Implements(EngineModule.class)
    public static class ShadowEngineModule {
        @Implementation
        protected static void initialize(String... libraries) {
        }
    }

    /**
     * The adapter in place before the test, restored in tearDown.
     */
    private ITPNavAdapter navAdapter;

    @Before
    public void setUp() {
        navAdapter = TPAdapterInstance.mNavAdapter;
        // as the app's start installs it (MainInitTask)
        TPAdapterInstance.mNavAdapter = new TBNavAdapterImpl();
    }

    @After
    public void tearDown() {
        TPAdapterInstance.mNavAdapter = navAdapter;
        // Releases the static controller so nothing from this test's navigation reaches the next
        // test.
        TPControllerInstance.relase();
    }

    @Test
    public void addMusicOpensTheMusicPageAndItsChoiceShowsTheMusic() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionBootstrap bootstrap = Sessions.bootstrap(activity, null);
        SessionClient session = bootstrap.createSessionClient();
        CompositorContext context = new CompositorContext();
        context.setSupply(new DefaultVideoSupply(new CompositingPlayerWrap(
                bootstrap.createPlayer(session, new SurfaceView(activity).getHolder()))));
        // The context's supply is set before the manager is made, and the player comes from the
        // same bootstrap and session.
        MediaEditorSession editorSession = new MediaEditorManager(session, session.getProject(), context).createSession();

        MusicPanelFragmentModule module = new MusicPanelFragmentModule();
        // The setters chain, each returning the module; the session and parameters are in place
        // before the fragment is fetched.
        module.setEditSession(editorSession).setTaopaiParameters(new TaopaiParams());
        MusicPanelFragment panel = (MusicPanelFragment) module.getFragment();
        // commitNow runs the fragment's lifecycle synchronously, so getView() below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();

        View view = panel.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_no_music).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.rl_with_music).getVisibility());
        // The music volume slider stays disabled while the project has no music.
        assertFalse(view.findViewById(R.id.seek_music_sound).isEnabled());

        view.findViewById(R.id.tv_add_music).performClick();
        // The panel starts the page for a result through its activity, so the activity's shadow is
        // what records the intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TPSelectMusicActivity.class.getName(),
                activity.getPackageManager().resolveActivity(started, 0).activityInfo.name);

        MusicInfo music = new MusicInfo();
        music.musicId = "m1";
        music.name = "song";
        music.filePath = "/sdcard/song.mp3";
        music.duration = 30_000;
        music.musicAttr = new MusicInfo.MusicAttr();
        // The out point of 15000 lies inside the 30000 duration given above.
        music.musicAttr.out = 15_000;
        // Calls the panel directly instead of running the select page; the panel reads the choice
        // from the music_info extra.
        panel.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("music_info", music));
        assertEquals(View.GONE, view.findViewById(R.id.rl_no_music).getVisibility());
        // The chosen music hides the add-music view and shows the music view in its place.
        assertEquals(View.VISIBLE, view.findViewById(R.id.rl_with_music).getVisibility());
    }
}
