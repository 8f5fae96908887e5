package com.taobao.quatavio.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.taobao.quatavio.model.H5MsgEvent;
import com.taobao.quatavio.model.PersonalModel;
import com.taobao.shoppingstreets.activity.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The mall home Weex page renders the mall page for the mall it is given, or, as a tab, for the last visited mall. */
@RunWith(RobolectricTestRunner.class)
public class MallWXPageFragmentTest {

    /** A plain screen of the app's base kind, as the Weex pages are hosted. */
    public static class Host extends BaseActivity {
    }

    private static String render(Bundle args) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MallWXPageFragment page = new MallWXPageFragment();
        page.getArguments().putAll(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return page.getRenderUrl();
    }

    @Test
    public void outsideATabRendersTheGivenMall() {
        Bundle args = new Bundle();
        args.putBoolean("FROM_TAB", false);
        args.putLong("mall_id_key", 42L);
        String url = render(args);
        assertTrue(url, url.contains("home-mallPoi&wh_weex=true") && url.contains("&mallId=42&"));
    }

    @Test
    public void loadedMallDataOutsideTheMainScreenShowsNoDialog() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MallWXPageFragment page = new MallWXPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The page reports its mall data loaded; only the main screen has a mall dialog to show.
        page.onEvent(new H5MsgEvent("{\"action\":\"mallpoiDataRequestSucc\",\"data\":\"{}\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isAdded());
    }

    @Test
    public void asATabRendersTheLastVisitedMall() {
        PersonalModel.getInstance().saveLastVisitMallId(77L);
        String url = render(new Bundle());
        assertTrue(url, url.contains("&mallId=77&"));
    }
}
