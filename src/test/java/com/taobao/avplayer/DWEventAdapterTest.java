/*
 * Drives DWEventAdapter against a DWContext built on a Robolectric activity. answerWith replaces
 * the context's network adapter with a lambda that records each request and answers every one at
 * once with the same JSON. As a result, both the interactive data query and the taoke record that
 * follows it land in sent, in order. playingVideo starts a DWGifVideoViewController on that
 * context. cartScreenCloses takes the started AddCartProxyActivity intent, runs that activity
 * through setup and destroy, then drains the main looper so the video hears the screen close.
 * tearDown clears the static DWSystemUtils.sApplication after each test so that state does not
 * pass between tests.
 */
package com.taobao.avplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.taobao.avplayer.common.IDWNetworkListener;
import com.taobao.avplayer.component.h5.DWWVUCWebView;
import com.taobao.avplayer.component.weex.DWWXLabelComponent;
import com.taobao.avplayer.component.weex.DWWXSDKInstance;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.core.view.DWPenetrateFrameLayout;
import com.taobao.avplayer.playercontrol.goodslist.DWGoodsListController;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.weex.WXSDKInstance;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The video's interactive events: add to cart with pause and resume, the taoke record, and the web layer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWEventAdapterTest {

    /**
     * JUnit 4 creates a fresh test instance per test method, so each test gets its own activity,
     * context and request list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DWContext context = new DWContext(activity);
    private final List<DWRequest> sent = new ArrayList<>();

    @After
    public void forgetTheApplication() {
        DWSystemUtils.sApplication = null;
    }

    /** The server answers the interactive data query with the given data and takes the taoke record. */
    private void answerWith(String interactiveData) {
        // The listener's onSuccess runs before the lambda returns, so addCart sees the answer
        // synchronously. A JSON parse error becomes an AssertionError so the test fails loudly.
        context.mNetworkAdapter = (IDWNetworkListener listener, DWRequest request) -> {
            sent.add(request);
            DWResponse response = new DWResponse();
            try {
                response.data = new JSONObject(interactiveData);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            listener.onSuccess(response);
        };
    }

    private DWGifVideoViewController playingVideo() {
        context.mPlayContext.setVideoUrl("https://cdn.example/v.mp4");
        DWGifVideoViewController video = new DWGifVideoViewController(context, true);
        video.startVideo();
        // State 1 is what startVideo reaches here. The cart tests compare against it, and against
        // 2 after a pause, to see pausing and resuming.
        assertEquals(1, video.getVideoState());
        return video;
    }

    /** The cart screen opens, closes (this build has no cart panel) and tells the video by its broadcast. */
    private void cartScreenCloses() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddCartProxyActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("i-7", started.getStringExtra("itemId"));
        // Running setup then destroy opens and closes the cart screen in one step, built from the
        // exact intent addCart started.
        Robolectric.buildActivity(AddCartProxyActivity.class, started).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addCartFromAWeexPagePausesSendsTheTaokeRecordAndResumesWhenTheCartCloses() {
        answerWith("{\"userId\":\"42\",\"taokeRelation\":{\"sourcePageName\":\"live\",\"pid\":\"mm_1\",\"itemId\":\"i-8\"}}");
        DWGifVideoViewController video = playingVideo();
        WXSDKInstance page = new DWWXLabelComponent(context, null, DWVideoScreenType.NORMAL).getWXSDKInstance();

        new DWEventAdapter().addCart(page, Map.of("itemId", "i-7"));

        // The video is paused (state 2) as soon as addCart runs, before the cart screen closes.
        assertEquals(2, video.getVideoState());
        assertEquals(2, sent.size());
        // The first request is the query. The second is the taoke record, built from the query's
        // userId and taokeRelation.
        assertEquals("mtop.shop.interactive.video.query", sent.get(0).apiName);
        Map<String, String> taoke = sent.get(1).paramMap;
        assertEquals("42", taoke.get("accountId"));
        assertEquals("phone", taoke.get("platform"));
        assertEquals("mm_1", taoke.get("pid"));
        // Only sourcePageName goes into extInfos; pid is sent as a parameter of its own.
        assertEquals("{\"sourcePageName\":\"live\"}", taoke.get("extInfos"));
        // the relation's own keys come last and win
        assertEquals("i-8", taoke.get("itemId"));

        // peek leaves the intent in place for cartScreenCloses to take and check.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        assertEquals("video", started.getStringExtra("bizName"));
        cartScreenCloses();
        // Closing the cart brings the video back to state 1.
        assertEquals(1, video.getVideoState());
    }

    @Test
    public void addCartFromTheGoodsListResumesOnlyOnceTheListIsClosed() {
        answerWith("{\"userId\":\"42\"}");
        DWGifVideoViewController video = playingVideo();
        // The one-element array lets the anonymous class read a value the test owns. It stays true
        // here, so the list counts as open.
        boolean[] showing = {true};
        DWGoodsListController goodsList = new DWGoodsListController() {
            @Override
            public int getPreVideoState() {
                // The goods list reports that the video was in state 1 before it opened.
                return 1;
            }

            @Override
            public boolean isGoodsListShowing() {
                return showing[0];
            }
        };

        new DWEventAdapter().addCart(context, goodsList, Map.of("itemId", "i-7"));
        assertEquals(2, video.getVideoState());
        // data without a taoke relation sends no record
        assertEquals(1, sent.size());

        cartScreenCloses();
        // The video stays paused because isGoodsListShowing still answers true.
        assertEquals(2, video.getVideoState());
    }

    @Test
    public void aPausedVideoStaysPausedAfterTheCart() {
        DWGifVideoViewController video = playingVideo();
        // The video is paused before addCart, so closing the cart must not start it.
        video.pauseVideo();

        // A null goods list is accepted.
        new DWEventAdapter().addCart(context, null, Map.of("itemId", "i-7"));
        cartScreenCloses();
        assertEquals(2, video.getVideoState());
    }

    @Test
    public void theWebLayerOpensOverTheActivityAndCloses() {
        DWWXSDKInstance page = (DWWXSDKInstance) new DWWXLabelComponent(context, null, DWVideoScreenType.NORMAL).getWXSDKInstance();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        DWEventAdapter adapter = new DWEventAdapter();

        // Malformed JSON adds no layer.
        adapter.openWebViewLayer(page, "{not json");
        assertEquals(before, decor.getChildCount());

        adapter.openWebViewLayer(page, "{\"url\":\"https://h5.example/layer\"}");
        assertEquals(before + 1, decor.getChildCount());
        // The layer is appended after the decor's existing children, so it sits at index before.
        DWPenetrateFrameLayout layer = (DWPenetrateFrameLayout) decor.getChildAt(before);
        DWWVUCWebView web = (DWWVUCWebView) layer.getChildAt(0);
        // The web view is tied to the page's own component.
        assertEquals(page.mComponent, web.getDWComponent());
        assertEquals("https://h5.example/layer", shadowOf(web).getLastLoadedUrl());

        adapter.closeWebViewLayer(page);
        assertEquals(before, decor.getChildCount());
        // The first close removes only the layer and leaves the page alive.
        assertFalse(page.isDestroy());
        // with no layer left, the page itself is closed
        adapter.closeWebViewLayer(page);
        assertTrue(page.isDestroy());
        // Neither close starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openingTheWebLayerAgainKeepsOneLayer() {
        DWWXSDKInstance page = (DWWXSDKInstance) new DWWXLabelComponent(context, null, DWVideoScreenType.NORMAL).getWXSDKInstance();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int before = decor.getChildCount();
        DWEventAdapter adapter = new DWEventAdapter();

        adapter.openWebViewLayer(page, "{\"url\":\"https://h5.example/layer\"}");
        // A second open while a layer is showing still leaves exactly one layer.
        adapter.openWebViewLayer(page, "{\"url\":\"https://h5.example/layer\"}");
        assertEquals(before + 1, decor.getChildCount());
    }

    @Test
    public void openUrlOpensThePageOnceTheSdkIsStarted() {
        Application app = RuntimeEnvironment.getApplication();
        new DWEventAdapter().openUrl("https://h5.example/detail?id=1");
        // Before DWLauncher1.init, openUrl starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        new DWLauncher1().init(app, null);
        new DWEventAdapter().openUrl("");
        // The empty URL starts nothing, and the padded one is opened trimmed; the final null check
        // shows only one activity was started.
        new DWEventAdapter().openUrl("  https://h5.example/detail?id=1 ");

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("https://h5.example/detail?id=1", opened.getDataString());
        // Accepts either an explicit component or an implicit intent resolved through the package
        // manager.
        assertEquals("com.taobao.quatavio.activity.H5CommonActivity", opened.getComponent() == null
                ? app.getPackageManager().resolveActivity(opened, 0).activityInfo.name
                : opened.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
