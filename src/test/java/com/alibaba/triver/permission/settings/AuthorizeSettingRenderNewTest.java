/*
 * Tests the mini-app authorization settings render on a FragmentActivity with an App whose id is
 * "3000000001" and whose AppModel is empty. open() builds a new Page and render, then loads it. It
 * keeps draining the main looper until LoadStatusTask has filled mAuthStatusList or hidden the
 * list view. The first test expects the hint for an app with no kept scopes. The second keeps two
 * scopes with StatusUpdaterNew, flips one through the group click listener, pauses to save it, and
 * opens a fresh render to read it back. The last removes the model and expects no list view.
 */
package com.alibaba.triver.permission.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.content.TriverTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The authorization settings page of a mini app: its LoadStatusTask reads the app's kept scopes
 * and lists them, or shows the "no settings" hint when there are none; a grant the user flips is
 * kept when the page pauses and is what the next settings page shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizeSettingRenderNewTest {

    private FragmentActivity activity;
    private App app;

    /**
     * Each call builds its own Page and render. Only what the app has kept carries from one call
     * to the next.
     */
    private AuthorizeSettingRenderNew open() throws Exception {
        Page page = new Page(app);
        PageContext pageContext = new PageContext();
        // The page context carries a title bar; the test without a model builds its page without
        // one.
        pageContext.setTitleBar(new TriverTitleBar());
        page.setPageContext(pageContext);
        AuthorizeSettingRenderNew render = new AuthorizeSettingRenderNew(null, activity, page, null);
        render.init();
        render.load(null);
        // LoadStatusTask reads on the AsyncTask pool and publishes on the main thread: the list
        // fills, or it gives way to the hint.
        for (int i = 0; i < 200 && render.mAuthStatusList.isEmpty() && render.mListView.getVisibility() != View.GONE; i++) {
            // Up to 200 rounds of 10 ms, about two seconds, each followed by a main-looper drain.
            // On timeout it returns anyway, and the test's asserts fail instead.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return render;
    }

    private void setUpApp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        app = new App("3000000001", new AppContext(activity));
        // An empty but present model; the last test shows that without one no list view is built.
        app.setData(AppModel.class, new AppModel());
    }

    @Test
    public void appWithoutKeptScopesShowsTheHint() throws Exception {
        setUpApp();
        AuthorizeSettingRenderNew render = open();
        assertEquals(View.VISIBLE, render.mNoAuthHintView.getVisibility());
        assertEquals(View.GONE, render.mListView.getVisibility());
        assertTrue(render.mAuthStatusList.isEmpty());
    }

    @Test
    public void flippedGrantIsKeptForTheNextSettingsPage() throws Exception {
        setUpApp();
        // Keeps two scopes for the app: location granted, and user info, of type UserInfo, not
        // granted.
        new StatusUpdaterNew().updateSubscribe(app, Arrays.asList(
                new AuthStatusEntity("scope.userLocation", "位置信息", "使用我的地理位置", null, true),
                new AuthStatusEntity("scope.userInfo", "用户信息", "获取我的信息", AuthStatusEntity.AuthType.UserInfo, false)), null);

        AuthorizeSettingRenderNew render = open();
        // The entries come back in the order they were kept: index 0 is location, index 1 is user
        // info.
        assertEquals(2, render.mAuthStatusList.size());
        assertEquals("位置信息", render.mAuthStatusList.get(0).getName());
        assertFalse(render.mAuthStatusList.get(1).isAuthed());

        // Clicking group position 1 flips the user-info grant and marks that entry changed.
        render.mGroupClickListener.onGroupClick(render.mListView, null, 1, 1);
        assertTrue(render.mAuthStatusList.get(1).isChanged());
        // onPause saves the changed entry. The drain lets the main-thread work run, after which
        // the changed mark is cleared.
        render.onPause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(render.mAuthStatusList.get(1).isChanged());

        AuthorizeSettingRenderNew next = open();
        // The new page reads the flipped grant as granted, and the untouched location grant is
        // still granted.
        assertTrue(next.mAuthStatusList.get(1).isAuthed());
        assertTrue(next.mAuthStatusList.get(0).isAuthed());
    }

    @Test
    public void appWithoutItsModelIsClosed() throws Exception {
        setUpApp();
        // Removes the model the render needs before it builds any views.
        app.setData(AppModel.class, null);
        Page page = new Page(app);
        AuthorizeSettingRenderNew render = new AuthorizeSettingRenderNew(null, activity, page, null);
        render.init();
        render.load(null);
        // A null list view shows the render stopped before building the list.
        assertEquals(null, render.mListView);
    }
}
