/*
 * Builds a real AppCompat activity under Robolectric and hosts the fragment that ARNaviManager
 * creates in a container carrying the id the manager was given. It then clicks the fragment's quit
 * and stop views and checks three things: the order of quit-callback calls, that the stop view
 * hides itself, and that the fragment can be removed.
 */
package com.alibaba.ailabs.arnavigatorsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.ailabs.arnavigatorsdk.callback.IQuitNavCallback;
import com.taobao.quatavio.R;
import com.taobao.quatavio.ar.ARNaviManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The AR navigation fragment, made by the app's ARNaviManager: its quit and stop buttons report to the page. */
@RunWith(RobolectricTestRunner.class)
public class ArNavFragmentTest {

    @Test
    public void quitAndStopButtonsReportToTheQuitCallback() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompatActivity throws when its content is
        // created without an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container must carry R.id.fl_ar_nav, the id passed to create and used by the
        // fragment transaction below.
        container.setId(R.id.fl_ar_nav);
        activity.setContentView(container);

        final List<String> calls = new ArrayList<>();
        ARNaviManager manager = ARNaviManager.create(activity, R.id.fl_ar_nav, "app", "key");
        manager.setQuitNavCallback(new IQuitNavCallback() {
            @Override
            public void onQuitNav() {
                calls.add("quit");
            }

            @Override
            public void onNavComplete() {
                calls.add("complete");
            }
        });
        manager.initFragment();
        ArNavFragment fragment = (ArNavFragment) manager.getArFragment();
        // commitNow runs the transaction at once, so the fragment's view exists for the asserts
        // that follow.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_ar_nav, fragment, "arNavFragment").commitNow();

        assertNotNull(fragment.getView());
        fragment.getView().findViewById(R.id.tv_quit_navigation).performClick();
        fragment.getView().findViewById(R.id.tv_stop_navigation).performClick();
        // Quit reports onQuitNav and stop reports onNavComplete, in click order.
        assertEquals("[quit, complete]", calls.toString());
        assertEquals(android.view.View.GONE, fragment.getView().findViewById(R.id.tv_stop_navigation).getVisibility());

        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // After a synchronous remove, either the fragment is still flagged as removing or its view
        // is already gone.
        assertTrue(fragment.isRemoving() || fragment.getView() == null);
    }
}
