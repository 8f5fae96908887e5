/*
 * Robolectric test of the home chosen-for-you tab with no canned mtop answers. Before the test, it
 * clears the answers property and the sent-request record, and stamps the global time. It then
 * binds the first-screen download service's binder into the shadow application. The test hosts the
 * tab in MainActivity, advances three seconds and checks that a request went out and that the
 * error button is shown.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;

import com.taobao.quatavio.R;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.service.FirstScreenDownloadService;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The home page's chosen-for-you tab asks for the home header when it opens and shows the error view when that fails. */
@RunWith(RobolectricTestRunner.class)
public class HomeCarefullyChosenFragmentTest {

    @Before
    public void setUp() {
        // Clears any answers folder an earlier test left set; the header request is expected to
        // fail here.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
        CommonApplication.mGlobal_time = System.currentTimeMillis();
        // Builds and creates the service and takes its binder. The shadow application then
        // connects any bindService call for this intent to that binder.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
    }

    @Test
    public void showsTheErrorViewWhenTheHeaderFails() {
        // The page runs in the main frame (its dialogs need MainActivity).
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing here, after the activity's own startup, makes the check below count only
        // requests made once the tab is added.
        Mtop.clearSent();
        HomeCarefullyChosenFragment home = new HomeCarefullyChosenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Three seconds of looper time covers the request and the switch to the error view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertFalse(String.valueOf(Mtop.sent()), Mtop.sent().isEmpty());
        View retry = home.getView().findViewById(R.id.btn_error);
        assertNotNull(retry);
        // isShown() is true only when the button and all of its ancestors are visible.
        assertTrue(retry.isShown());
    }
}
