/*
 * Shows the recommended videos through VideoDetailAdapter in a RecyclerView on a Robolectric
 * activity. The context's event, tracking and network adapters are replaced by lambdas that record
 * into lists. The helper builds the first page from JSON, sets the detail URL through a system
 * property, and lays the list out at a tall fixed size so every row has a bound view holder. Tests
 * then tap rows, run the main looper for the countdown, or feed a response to onSuccess, and check
 * the recorded lists. The last test swaps in the app's real event adapter and router and checks
 * the started activity.
 */
package com.taobao.avplayer.interactivelifecycle.backcover.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.android.feeds_video_bundle.InitMiniDetailsTask;
import com.quanoto.android.feeds_video_bundle.ui.activity.SecondVideoActivity;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWEventAdapter;
import com.taobao.avplayer.DWLauncher1;
import com.taobao.avplayer.core.model.DWRequest;
import com.taobao.avplayer.core.model.DWResponse;
import com.taobao.avplayer.interactivelifecycle.backcover.model.DWBackCoverBean;
import com.taobao.avplayer.utils.DWSystemUtils;
import com.taobao.quatavio.RealTouch;
import com.taobao.quatavio.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The recommended videos shown after a video: rows, the countdown on the first, and the next page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDetailAdapterTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DWContext context = new DWContext(activity);
    /**
     * URLs passed to the event adapter, one per opened video.
     */
    private final List<String> opened = new ArrayList<>();
    /**
     * The argument maps given to the tracking adapter.
     */
    private final List<Map<String, String>> tracked = new ArrayList<>();
    private final List<DWRequest> sent = new ArrayList<>();
    /**
     * Counts the calls of the refresh callback given to the adapter.
     */
    private int refreshed;

    /**
     * The property and DWSystemUtils.sApplication are process-wide, so both are reset to keep
     * tests from seeing each other's values.
     */
    @After
    public void tearDown() {
        System.clearProperty("dw.videoDetailUrl");
        DWSystemUtils.sApplication = null;
    }

    /**
     * Item i has id "v"+i, title "video i" and 12345 plays; currentPage, totalPage and pageSize
     * fill the paging fields.
     */
    private static JSONObject page(int count, int currentPage, int totalPage, int pageSize) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < count; i++) {
            list.put(new JSONObject().put("videoId", "v" + i).put("videoTitle", "video " + i).put("videoPlayTimes", 12345));
        }
        return new JSONObject().put("resultList", list).put("currentPage", currentPage)
                .put("totalPage", totalPage).put("pageSize", pageSize);
    }

    /**
     * totalPage decides whether a full page can end in a refresh item; pageSize is 6, so a count
     * of 6 makes a full page.
     */
    private RecyclerView shown(int count, int totalPage) throws Exception {
        System.setProperty("dw.videoDetailUrl", "https://video.example/detail");
        context.mDWEventAdapter = opened::add;
        context.mUTAdapter = (page, control, event, ut, args) -> tracked.add(args);
        context.mNetworkAdapter = (listener, request) -> sent.add(request);
        DWBackCoverBean bean = new DWBackCoverBean();
        bean.setRecommendInfo(new JSONObject().put("recommendVideos", page(count, 1, totalPage, 6)));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new VideoDetailAdapter(context, bean, () -> refreshed++));
        activity.setContentView(list);
        // A height of 20000 pixels holds all seven possible rows, so
        // findViewHolderForAdapterPosition finds each one after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /**
     * Throws NullPointerException if the row has no bound holder or lacks the view.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheVideosAndATapOpensTheTappedOnesPage() throws Exception {
        RecyclerView list = shown(3, 1);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("video 1", text(list, 1, R.id.dw_backcover_video_item_videotitle));
        // 12345 plays read as 1.2 in units of ten thousand.
        assertEquals("1.2万人已观看", text(list, 1, R.id.dw_backcover_video_item_videoextends));
        // The first row shows the countdown text in place of its play count.
        assertEquals("即将播放", text(list, 0, R.id.dw_backcover_video_item_videoextends));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("v2", Uri.parse(opened.get(0)).getQueryParameter("videoId"));
        // A tap is tracked with countAuto set to "false".
        assertEquals("false", tracked.get(0).get("countAuto"));
    }

    @Test
    public void theFirstVideoOpensByItselfWhenItsCountdownEnds() throws Exception {
        shown(3, 1);
        assertTrue(opened.isEmpty());
        // Six seconds of main looper time let the countdown run out.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("v0", Uri.parse(opened.get(0)).getQueryParameter("videoId"));
        assertEquals("true", tracked.get(0).get("countAuto"));
    }

    @Test
    public void aFullPageEndsInARefreshItemThatLoadsTheNextPage() throws Exception {
        RecyclerView list = shown(6, 2);
        // Six items with pageSize 6 and a second page still to come add one refresh row, at
        // position 6.
        assertEquals(7, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("2", sent.get(0).paramMap.get("currentPage"));
        // a second tap while the first request is out sends nothing
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(1, sent.size());

        DWResponse response = new DWResponse();
        response.data = page(2, 2, 2, 6);
        ((VideoDetailAdapter) list.getAdapter()).onSuccess(response);
        // The second page holds two items and is the last one, so the list shows just those two
        // with no refresh row, and the refresh callback runs once.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(1, refreshed);
    }

    /** With the app's video page as the detail page, a tapped video opens there through the app's router, which the SDK's navigation hands on to. */
    @Test
    public void aTappedVideoOpensTheAppsVideoPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new InitMiniDetailsTask().run(app, new HashMap<>());
        new DWLauncher1().init(app, null);
        RecyclerView list = shown(3, 1);
        // Set after the adapter is built, so the detail URL is read when a row is tapped, not at
        // creation; the same holds for the event adapter swapped in below.
        System.setProperty("dw.videoDetailUrl", "miaojie://commonDetail/user/recommendProducts");
        context.mDWEventAdapter = new DWEventAdapter();

        RealTouch.tap(list.findViewHolderForAdapterPosition(1).itemView);

        // The router's start shows up as the next activity Robolectric recorded on the
        // application.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taobao.quatavio.activity.UgcSecondaryActivity", opened.getComponent().getClassName());
        // The extra holds JSON carrying the tapped row's video id.
        assertEquals("v1", new JSONObject(opened.getStringExtra(SecondVideoActivity.PARAMS_EXT)).getString("videoId"));
    }
}
