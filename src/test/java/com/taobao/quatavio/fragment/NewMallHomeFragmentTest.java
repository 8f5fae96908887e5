package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.taobao.quatavio.R;
import com.taobao.quatavio.RealTouch;
import com.taobao.shoppingstreets.activity.ScrollActivity;

import mtopsdk.mtop.intf.Mtop;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The native mall home asks for its mall's page when it opens. */
@RunWith(RobolectricTestRunner.class)
public class NewMallHomeFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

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
        for (Mtop.SentRequest sent : Mtop.sent()) {
            if ("mtop.taobao.taojie.getNewMallPoiPageInfo".equals(sent.apiName)) {
                assertEquals("42", sent.params.get("mallId"));
                asked = true;
            }
        }
        assertTrue(String.valueOf(Mtop.sent()), asked);
        // The page's list fills the screen inside its refresh layout; without an answer the error shows its retry.
        assertTrue(page.getView().findViewById(R.id.home_refresh_list).getHeight() > host.getWindow().getDecorView().getHeight() / 2);
        assertEquals("刷新", ((TextView) page.getView().findViewById(R.id.btn_error)).getText().toString());
    }

    @Test
    public void showsTheMallsTwoHeadBannersInAPagerWithItsIndicator() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Files.write(new File(folder.getRoot(), "mtop.taobao.taojie.getNewMallPoiPageInfo_1.0.json").toPath(), ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"success\":true,\"data\":["
                + "{\"type\":\"header\",\"data\":\"{\\\"poiInfo\\\":{\\\"id\\\":\\\"42\\\",\\\"name\\\":\\\"M\\\"}}\"},"
                + "{\"type\":\"header_banner\",\"data\":\"{\\\"activities\\\":[{\\\"bannerNewPic\\\":\\\"http://127.0.0.1:9/a.png\\\",\\\"actUrl\\\":\\\"http://127.0.0.1:9/a\\\"},"
                + "{\\\"bannerNewPic\\\":\\\"http://127.0.0.1:9/b.png\\\",\\\"actUrl\\\":\\\"http://127.0.0.1:9/b\\\"}]}\"}]}}").getBytes("UTF-8"));
        ScrollActivity host = Robolectric.buildActivity(ScrollActivity.class).setup().get();
        View root = open(host).getView();

        ViewPager pager = root.findViewById(R.id.viewpager);
        assertTrue(pager.isShown() && pager.getHeight() > 0);
        View indicator = root.findViewById(R.id.indicator);
        assertTrue(indicator.isShown() && indicator.getHeight() > 0);
        RealTouch.tap(pager);
        assertTrue(String.valueOf(shadowOf(host).peekNextStartedActivity()), shadowOf(host).getNextStartedActivity().toUri(0).contains("127.0.0.1:9/a"));
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        RealTouch.tap(pager);
        assertTrue(String.valueOf(shadowOf(host).peekNextStartedActivity()), shadowOf(host).getNextStartedActivity().toUri(0).contains("127.0.0.1:9/b"));
    }
}
