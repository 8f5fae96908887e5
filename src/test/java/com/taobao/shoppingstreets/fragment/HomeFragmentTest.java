/*
 * Puts HomeFragment into a bare FragmentActivity under a plain Application and checks its tab bar,
 * its pager and the analytics hit sent when switching tabs. setUp gives CommonApplication a
 * context but no app and runs the gateway start task. The enter type, both app fields and
 * JustEasy's static EASY_CONTEXT_FACTORY are captured when the instance is built and written back
 * in tearDown, and the recorded analytics hits are cleared there, because all of them are static
 * and outlive the test. open builds the host, commits the fragment synchronously and idles the
 * main looper so the pager and tabs exist before any assertion.
 */
package com.taobao.shoppingstreets.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.business.datamanager.remoteobject.easy.JustEasy;
import com.taobao.shoppingstreets.etc.inittask.InitMtopTask;
import com.taobao.quatavio.fragment.UgcFragment;
import com.taobao.quatavio.view.tablayout.MJSlidingTabLayout;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home tabs: the top bar shows the chosen and recommended tabs over a pager that holds the
 * chosen-for-you page and the community page; going to the community tab is tracked as entering
 * it from the home page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeFragmentTest {

    /**
     * Kept so tearDown can wind the activity down; it stays null if open was never called.
     */
    private ActivityController<FragmentActivity> controller;
    private final String savedEnterType = CommonApplication.enterType;
    private final android.content.Context savedContext = CommonApplication.application;
    private final Application savedApp = CommonApplication.sApp;
    /**
     * Read by reflection so tearDown can put back the factory's value from before the test.
     */
    private final Object savedEasy = ReflectionHelpers.getStaticField(JustEasy.class, "EASY_CONTEXT_FACTORY");

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        // no app start here: with no app set, the tab index store (MMKV, whose native library the
        // host lacks) is left alone and its defaults apply
        CommonApplication.sApp = null;
        // the app's start sets the gateway up before any page asks it (MiaojieApplication.onCreate)
        new InitMtopTask(InitMtopTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // The activity is destroyed before the statics below are restored, so its teardown
            // still runs with the test's values.
            controller.pause().stop().destroy();
        }
        CommonApplication.enterType = savedEnterType;
        CommonApplication.application = savedContext;
        CommonApplication.sApp = savedApp;
        ReflectionHelpers.setStaticField(JustEasy.class, "EASY_CONTEXT_FACTORY", savedEasy);
        // Clearing the recorded hits ensures the next test's last hit is its own.
        UTAnalytics.sentHits.clear();
    }

    private HomeFragment open() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        HomeFragment home = new HomeFragment();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, home).commitNow();
        // Idling runs the work posted during the commit, so the pager and tab bar are filled
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void showsTheTwoTabsOverTheirPages() {
        HomeFragment home = open();
        View root = home.getView();

        List<String> texts = new ArrayList<>();
        // Collects the text of every visible TextView in the tree, depth first.
        collectTexts(root, texts);
        assertTrue(texts.toString(), texts.contains("精选") && texts.contains("推荐"));
        // Two tabs on the bar and two pages in the pager, with the chosen page at index 0 and the
        // community page at index 1.
        assertEquals(2, ((MJSlidingTabLayout) root.findViewById(com.taobao.quatavio.R.id.mainTabs)).getTabCount());
        ViewPager pager = root.findViewById(com.taobao.quatavio.R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(home.getCurrentFragment() instanceof CarefullyChosenFragment);
        // Showing the home fragment leaves the global enterType at "2", the value the tracking
        // test expects in its hit.
        assertEquals("2", CommonApplication.enterType);
    }

    @Test
    public void goingToTheCommunityTabIsTrackedAsEnteringItFromHome() {
        HomeFragment home = open();
        // Cleared after open so that the last hit read below comes from the tab switch.
        UTAnalytics.sentHits.clear();
        ViewPager pager = home.getView().findViewById(com.taobao.quatavio.R.id.viewPager);

        // Passing false switches without the scroll animation, so a single idle settles the page
        // change.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(home.isShowUgc());
        assertTrue(home.getCurrentFragment() instanceof UgcFragment);
        // Takes the most recent hit; its PAGE key holds the page name and its ARGS value must
        // carry enterType=2.
        Map<String, String> hit = UTAnalytics.sentHits.get(UTAnalytics.sentHits.size() - 1);
        assertTrue(hit.toString(), hit.toString().contains("ImmerseEnter"));
        assertEquals("Page_Home", hit.get("PAGE"));
        assertTrue(hit.toString(), hit.get("ARGS").contains("enterType=2"));
    }

    /**
     * Visibility is checked on each view alone, not on its parents, so a VISIBLE TextView inside a
     * hidden group is still collected.
     */
    private static void collectTexts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
