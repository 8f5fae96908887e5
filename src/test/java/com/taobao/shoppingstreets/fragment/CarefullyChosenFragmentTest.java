/*
 * Puts HomeCarefullyChosenFragment into two different hosts with a canned gateway answer for the
 * header request, then finds its child CarefullyChosenFragment and checks what the chosen tab did.
 * setUp writes a JSON answer file into a temporary folder, points Mtop.ANSWERS_PROPERTY at it,
 * clears the sent-request log and binds FirstScreenDownloadService for the main frame. tearDown
 * winds the activity down and clears the property and the log, so no test sees another's answers.
 * Each test idles the main looper for 3 s of looper time, then reads mallDialogManager by
 * reflection: it is set under MainActivity and null under a plain FragmentActivity.
 */
package com.taobao.shoppingstreets.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.fragment.HomeCarefullyChosenFragment;
import com.taobao.quatavio.service.FirstScreenDownloadService;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * A home header whose category has container type 1 puts a chosen-for-you tab
 * ({@code CarefullyChosenFragment}) in the home page's pager: it asks for its DX home page and,
 * a second later, its delayed task sets up the mall dialogs with the main frame (and leaves them out
 * under another host).
 */
@RunWith(RobolectricTestRunner.class)
public class CarefullyChosenFragmentTest {

    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The answer file name is the api name, an underscore, the version and .json. The answer
        // holds one category with containerType 1, and defaultCategoryIndex 0 makes that category
        // the one shown.
        File header = answers.newFile("mtop.taobao.xlife.mossearch.qryShadeWord_1.0.json");
        Files.write(header.toPath(), ("{\"api\":\"mtop.taobao.xlife.mossearch.qryShadeWord\",\"v\":\"1.0\","
                + "\"ret\":[\"SUCCESS::ok\"],\"data\":{\"category\":[{\"cid\":\"1\",\"name\":\"精选\","
                + "\"containerType\":1}],\"defaultCategoryIndex\":0}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getPath());
        Mtop.clearSent();
        // Gives the app's global start time a current value before the main frame is built.
        CommonApplication.mGlobal_time = System.currentTimeMillis();
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        // Builds the service and takes its binder, so a bindService with this intent is answered
        // by the shadow application with that binder.
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the rest of the lifecycle so the activity is torn down before the next test.
            controller.pause().stop().destroy();
        }
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    @Test
    public void aTypeOneCategoryOpensTheChosenTabWhichSetsUpTheMallDialogs() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity host = controller.get();
        // Idling lets the main frame's own start-up requests go out; clearing the log right after
        // leaves only the requests caused by the home fragment.
        shadowOf(Looper.getMainLooper()).idle();
        Mtop.clearSent();
        HomeCarefullyChosenFragment home = new HomeCarefullyChosenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // Three seconds of looper time covers the header answer and the one-second delayed task of
        // the chosen tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        CarefullyChosenFragment chosen = null;
        // If several children match, the last one wins; the failure message prints the whole child
        // list.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof CarefullyChosenFragment) {
                chosen = (CarefullyChosenFragment) f;
            }
        }
        assertNotNull(String.valueOf(home.getChildFragmentManager().getFragments()), chosen);
        assertNotNull(chosen.getView());
        assertTrue(String.valueOf(Mtop.sent()), Mtop.sent().stream()
                .anyMatch(r -> "mtop.alibaba.mos.app.homepage.index".equals(r.apiName)));
        // The dialogs are set up here because the host is MainActivity.
        assertNotNull(ReflectionHelpers.getField(chosen, "mallDialogManager"));
    }

    @Test
    public void theChosenTabOutsideTheMainFrameLivesPastItsDelayedTask() {
        // A plain FragmentActivity host, so the chosen tab runs outside the main frame.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeCarefullyChosenFragment home = new HomeCarefullyChosenFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        CarefullyChosenFragment chosen = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof CarefullyChosenFragment) {
                chosen = (CarefullyChosenFragment) f;
            }
        }
        assertNotNull(chosen);
        assertNotNull(chosen.getView());
        // Outside the main frame the delayed task leaves mallDialogManager null, while the tab
        // keeps its view.
        assertNull(ReflectionHelpers.getField(chosen, "mallDialogManager"));
    }
}
