/*
 * Installs a global adapter whose web view factory hands out one RecordingWebView, builds
 * ViewPagerFragment pages from serialized page models, and inspects what reaches that web view.
 * One test checks the tab header's html load, pixel height, colour and destroy on removal. Another
 * swaps the page model and checks that the new frame's URL is loaded. The third recreates the
 * activity and checks that the single frame fragment is attached again. The adapter lives in a
 * singleton, so tearDown clears it after each test.
 */
package com.taobao.pha.core.phacontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHeaderFragment, as a PHA page with a tab header (ViewPagerFragment) adds it: the header's html
 * goes into a web view from the container's factory, sized from the 750-wide design and coloured.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabHeaderFragmentTest {

    /** The host's web view: a platform WebView that records what it is asked to load. */
    static class RecordingWebView implements IWebView {
        /**
         * Each call is appended in order as text, so tests can compare the whole sequence or just
         * its last entry. Data loads are stored as baseUrl|data, URL loads with a url: prefix, and
         * onDestroy as destroy.
         */
        final List<String> loads = new ArrayList<>();
        WebView view;

        /**
         * The platform WebView made here is kept so tests can read the layout params, background
         * colour and visibility the fragment gives it.
         */
        public View instanceWebView(Context context) { view = new WebView(context); return view; }
        public void loadUrl(Context context, String data) { loads.add("url:" + data); }
        public void loadDataWithBaseURL(String baseUrl, String data) { loads.add(baseUrl + "|" + data); }
        public void setWebViewListener(IWebViewListener listener) { }
        public void onDestroy() { loads.add("destroy"); }
        public void onPause() { }
        public void onResume() { }
        public View getWebView() { return view; }
        public int getScrollY() { return 0; }
        public Bitmap getPageSnapshot() { return null; }
        public boolean onBackPressed() { return false; }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { }
    }

    @After
    public void tearDown() {
        // Without this, the adapter set by one test would stay in the PHAGlobal singleton and feed
        // its web view to later tests.
        PHAGlobal.instance().setAdapter(null);
    }

    @Test
    public void headerHtmlIsLoadedIntoASizedColouredWebView() {
        final RecordingWebView web = new RecordingWebView();
        // The factory lambda returns the same instance on every call, so whichever fragment asks
        // for a web view gets web.
        PHAGlobal.instance().setAdapter(new PHAAdapter.Builder()
                .setPHAContainerAdapter(new PHAContainerAdapter.Builder().setWebViewFactory(() -> web).build())
                .build());

        PHAContainerModel.Page page = new PHAContainerModel.Page();
        page.tabHeader = new PHAContainerModel.TabHeader();
        page.tabHeader.html = "<div>tabs</div>";
        page.tabHeader.height = 88;
        page.tabHeader.backgroundColor = "#f00";
        Bundle args = new Bundle();
        // The page model reaches the fragment inside its arguments Bundle under
        // PageFragment.KEY_PAGE_MODEL, which is why it is put as a Serializable.
        args.putSerializable(PageFragment.KEY_PAGE_MODEL, page);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPagerFragment pageFragment = (ViewPagerFragment) Fragment.instantiate(activity, ViewPagerFragment.class.getName(), args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pageFragment).commitNow();
        // commitNow attaches the fragment, but the work it posts to the main looper runs only when
        // the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        TabHeaderFragment header = (TabHeaderFragment) pageFragment.getChildFragmentManager().findFragmentByTag(TabHeaderFragment.TAG_FRAGMENT);
        assertSame(web, header.getWebView());
        // The single entry shows the header was loaded once, with data and a base URL, and that no
        // plain URL load happened.
        assertEquals("[pha_tabheader_-1|<div>tabs</div>]", web.loads.toString());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The 88 design units are scaled by screen width over 750. On a 320-pixel-wide screen, 88
        // × 320 / 750 = 37.55, which rounds to 38.
        assertEquals(Math.round(88 * (width / 750.0f)), web.view.getLayoutParams().height);
        // The three-digit colour #f00 must come out as opaque Color.RED.
        assertEquals(Color.RED, shadowOf(web.view).getBackgroundColor());
        assertEquals(View.VISIBLE, web.view.getVisibility());

        activity.getSupportFragmentManager().beginTransaction().remove(pageFragment).commitNow();
        // Removing the page fragment must end with onDestroy on the web view, checked as the last
        // recorded entry.
        assertEquals("destroy", web.loads.get(web.loads.size() - 1));
    }

    /**
     * Builds a page whose only frame carries the given path; the outer page itself gets no path.
     */
    private static PHAContainerModel.Page oneFrame(String path) {
        PHAContainerModel.Page frame = new PHAContainerModel.Page();
        frame.pagePath = path;
        PHAContainerModel.Page page = new PHAContainerModel.Page();
        page.frames.add(frame);
        return page;
    }

    /**
     * Adds the pager under the tag "pager" so it can be found again after recreation. It then
     * idles the looper so the child fragments exist before returning.
     */
    private static ViewPagerFragment addPager(FragmentActivity activity, PHAContainerModel.Page page) {
        Bundle args = new Bundle();
        args.putSerializable(PageFragment.KEY_PAGE_MODEL, page);
        ViewPagerFragment pager = (ViewPagerFragment) Fragment.instantiate(activity, ViewPagerFragment.class.getName(), args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager, "pager").commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    @Test
    public void aNewPageModelReachesTheFrameShown() {
        final RecordingWebView web = new RecordingWebView();
        PHAGlobal.instance().setAdapter(new PHAAdapter.Builder()
                .setPHAContainerAdapter(new PHAContainerAdapter.Builder().setWebViewFactory(() -> web).build())
                .build());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPagerFragment pager = addPager(activity, oneFrame("https://pha.example/a"));

        // updatePageModel replaces the model of a pager that is already attached; the idle lets
        // the resulting load run.
        pager.updatePageModel(oneFrame("https://pha.example/b"));
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(web, pager.getWebView());
        // Only the last entry is checked: it must be the URL of the new model's frame, whatever
        // was loaded for the first model before.
        assertEquals("url:https://pha.example/b", web.loads.get(web.loads.size() - 1));
    }

    @Test
    public void theFrameIsShownAgainAfterTheActivityIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        addPager(controller.get(), oneFrame("https://pha.example/a"));

        // recreate destroys the activity and builds a new one that restores fragments from saved
        // state, so the pager is looked up again by tag.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment pager = controller.get().getSupportFragmentManager().findFragmentByTag("pager");
        List<Fragment> frames = new ArrayList<>();
        // Only PageFragment children count as frames; other kinds of child fragment are ignored.
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (f instanceof PageFragment) {
                frames.add(f);
            }
        }
        assertEquals(1, frames.size());
        // A non-null parent means the restored frame's view was put back into the hierarchy, not
        // only kept in the fragment manager.
        assertNotNull(frames.get(0).getView().getParent());
    }
}
