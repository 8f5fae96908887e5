/*
 * Drives the native mall home against the Mtop stub, which records sent requests and can read
 * canned answers from a folder. One case checks the page request for mall 42 with no answer. Two
 * cases write a two-banner answer and check the banner pager, first in a bare host, then on the
 * main activity's mall tab after a drag of the list. The last case binds the member module
 * directly. setUp clears the answer property and the sent log, so each case starts with no answers
 * and no recorded calls.
 */
package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.activity.MainActivity;
import com.taobao.quatavio.adapter.newpoimoudle.MallVipMoudle;
import com.taobao.quatavio.business.datatype.MallDetailResult2;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.quatavio.service.FirstScreenDownloadService;
import com.taobao.shoppingstreets.activity.ScrollActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The native mall home asks for its mall's page when it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewMallHomeFragmentTest {

    /**
     * Holds the JSON answer files; JUnit deletes it after each test, and answerTwoHeadBanners
     * points the Mtop answer property at it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // A property left by an earlier test would point at an already deleted folder;
        // asksForTheMallsPage expects no answer at all, so that its error view shows.
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * FROM_TAB false makes the page use the given mall 42, not the last visited one. The looper is
     * idled so the request made at startup has been sent before the caller inspects Mtop.sent().
     */
    private static NewMallHomeFragment open(ScrollActivity host) {
        NewMallHomeFragment page = new NewMallHomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(MallParentFragment.FROM_TAB, false);
        args.putLong("mall_id_key", 42L);
        page.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void asksForTheMallsPage() {
        ScrollActivity host = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        NewMallHomeFragment page = open(host);

        boolean asked = false;
        // The page may send other requests too, so all of them are scanned. Only the page-info
        // call is checked, with its mallId sent as the string "42".
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.taobao.taojie.getNewMallPoiPageInfo".equals(sent.apiName)) {
                assertEquals("42", sent.params.get("mallId"));
                asked = true;
            }
        }
        // The message lists every sent request, so a failure shows which calls were made.
        assertTrue(String.valueOf(Mtop.sent()), asked);
        // The page's list fills the screen inside its refresh layout; without an answer the error shows its retry.
        assertTrue(page.getView().findViewById(R.id.home_refresh_list).getHeight() > host.getWindow().getDecorView().getHeight() / 2);
        assertEquals("刷新", ((TextView) page.getView().findViewById(R.id.btn_error)).getText().toString());
    }

    /**
     * Writes the answer for getNewMallPoiPageInfo version 1.0: a header item for mall 42, and a
     * header_banner item with two activities, a and b. Each item's data is itself a JSON string,
     * hence the double escaping. The banner addresses are only matched as text in the started
     * intents.
     */
    private void answerTwoHeadBanners() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.getNewMallPoiPageInfo_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":["
                + "{\"type\":\"header\",\"data\":\"{\\\"poiInfo\\\":{\\\"id\\\":\\\"42\\\",\\\"name\\\":\\\"M\\\"}}\"},"
                + "{\"type\":\"header_banner\",\"data\":\"{\\\"activities\\\":[{\\\"bannerNewPic\\\":\\\"http://127.0.0.1:9/a.png\\\",\\\"actUrl\\\":\\\"http://127.0.0.1:9/a\\\"},"
                + "{\\\"bannerNewPic\\\":\\\"http://127.0.0.1:9/b.png\\\",\\\"actUrl\\\":\\\"http://127.0.0.1:9/b\\\"}]}\"}]}}").getBytes("UTF-8"));
    }

    @Test
    public void showsTheMallsTwoHeadBannersInAPagerWithItsIndicator() throws Exception {
        answerTwoHeadBanners();
        ScrollActivity host = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        View root = open(host).getView();

        ViewPager pager = root.findViewById(R.id.viewpager);
        assertTrue(pager.isShown() && pager.getHeight() > 0);
        View indicator = root.findViewById(R.id.indicator);
        assertTrue(indicator.isShown() && indicator.getHeight() > 0);
        // The first tap lands on page 0, so the started intent must carry banner a's link.
        // getNextStartedActivity also removes that intent, leaving the queue clear for the second
        // tap.
        RealTouch.tap(pager);
        assertTrue(String.valueOf(shadowOf(host).peekNextStartedActivity()), shadowOf(host).getNextStartedActivity().toUri(0).contains("127.0.0.1:9/a"));
        // Jumping to page 1 without smooth scrolling, then idling, settles the pager, so the next
        // tap hits banner b.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RealTouch.tap(pager);
        assertTrue(String.valueOf(shadowOf(host).peekNextStartedActivity()), shadowOf(host).getNextStartedActivity().toUri(0).contains("127.0.0.1:9/b"));
    }

    /** On the main frame's mall tab, a finger drag of the mall home's list leaves its banner answering a tap. */
    @Test
    public void theBannerOpensItsLinkAfterTheListIsDragged() throws Exception {
        answerTwoHeadBanners();
        // The mall tab shows the native home for the last visited mall when that mall is on the V3 list.
        PersonalModel.getInstance().saveLastVisitMallId(42L);
        PersonalModel.getInstance().saveV3MallArray(Collections.singletonList(42L));
        // The app's own first-screen service answers the main frame's bind (as in MainActivityTest).
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class);
        // The service is created and bound by hand, and its binder is registered with the shadow
        // application, so the main activity's bindService connects to it.
        IBinder binder = Robolectric.buildService(FirstScreenDownloadService.class, bind).create().get().onBind(bind);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(RuntimeEnvironment.getApplication(), FirstScreenDownloadService.class), binder);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.PAGE_KEY, MainActivity.MALL_HOME_PAGE_INDEX);
        MainActivity host = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View list = host.findViewById(R.id.home_refresh_list);
        ViewPager pager = list.findViewById(R.id.viewpager);
        assertTrue(pager.isShown() && pager.getHeight() > 0);
        // The user watches the banner turn by itself (every 5 s), which lays the list out again.
        for (int waited = 0; waited < 100 && pager.getCurrentItem() == 0; waited++) {
            // Steps of 100 ms, at most 100 of them (10 s of looper time), until the pager leaves
            // page 0. With a turn every 5 s, about 50 steps are expected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A finger put down on the list, moved up 5 px a frame for 100 px, then lifted.
        int[] at = new int[2];
        // The gesture starts at the list's centre in window coordinates, because the events go to
        // the root view.
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        View window = list.getRootView();
        // All events share the down time. Twenty moves of 5 px each, 16 ms apart, carry the finger
        // from y to y - 100, and the up event lands at y - 100.
        window.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int dy = 5; dy <= 100; dy += 5) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dy, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        window.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - 100, 0));
        shadowOf(Looper.getMainLooper()).idle();

        // The tap after the drag is what matters here: the banner must still open a link once the
        // list has taken the gesture.
        RealTouch.tap(pager);
        Intent opened = shadowOf(host).getNextStartedActivity();
        // Robolectric draws no frames, so the turn's slide may be left unfinished and the finger may stop it: either banner's link counts.
        assertTrue(String.valueOf(opened), opened != null && opened.toUri(0).contains("127.0.0.1:9/"));
    }

    /**
     * Three offers with pictures but no link are bound straight to the member module, with no
     * fragment involved.
     */
    @Test
    public void aMemberBlockWithoutALinkStillShowsItsBottomRow() {
        MallDetailResult2 result = new MallDetailResult2();
        result.memberVipBlock = new MallDetailResult2.MemberVipBlock();
        result.memberVipBlock.memberVenueDOs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            MallDetailResult2.MemberVip offer = new MallDetailResult2.MemberVip();
            offer.picUrl = "http://127.0.0.1:9/" + i + ".png";
            result.memberVipBlock.memberVenueDOs.add(offer);
        }
        MallVipMoudle vip = new MallVipMoudle(Robolectric.buildActivity(ScrollActivity.class).setup().get(), null, 42L);
        vip.bind(result);

        assertEquals(3, vip.getItemCount());
        // Position 2 is the last of the three items, and it must still produce a view.
        assertNotNull(vip.getItemView(2, null));
    }
}
