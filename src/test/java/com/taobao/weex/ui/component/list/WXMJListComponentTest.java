/*
 * Builds WXMJListComponents for the waterfall, recycler and list tags on one activity and checks
 * the views and layouts they produce. Each test gets its list from the list helper, which creates
 * the view and makes it the activity's content. The test then changes attributes or properties and
 * calls updateProperties to apply them. The waterfall test also adds a WXMJRefresh child and
 * checks that its view lands in the swipe layout's header. The recycler test reads the grid layout
 * manager's span count. The list test measures the host view under a fixed-height setting, first
 * with a readable height and then with an unreadable one.
 */
package com.taobao.weex.ui.component.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXMJRefresh;
import com.taobao.weex.ui.view.refresh.wrapper.MJBounceRecyclerView;
import com.taobao.weex.utils.WXViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.HashMap;
import java.util.Map;

/** The app's bounce list: its view, its refresh header, its fixed height and its column layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXMJListComponentTest {

    /**
     * JUnit makes a new test object for each test method, so each test gets its own activity and
     * instance and nothing carries over between them.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WXSDKInstance instance = new WXSDKInstance(activity);

    /**
     * Creates the list for the given tag and sets its host as the activity's content, so it is in
     * a window before any test touches it.
     */
    private WXMJListComponent list(String type) {
        WXMJListComponent list = new WXMJListComponent(instance, null, false, new BasicComponentData("1", type, "0"));
        list.createView();
        activity.setContentView(list.getHostView());
        return list;
    }

    @Test
    public void waterfallMakesABounceViewAndARefreshChildBecomesItsHeader() {
        WXMJListComponent list = list("waterfall");
        MJBounceRecyclerView view = list.getHostView();
        // The inner recycler view's direct parent must be the swipe layout.
        assertTrue(view.getInnerView().getParent() == view.getSwipeLayout());

        WXMJRefresh refresh = new WXMJRefresh(instance, list, false, new BasicComponentData("2", "refresh", "1"));
        refresh.createView();
        list.addChild(refresh, -1);
        // Advances the main looper by 100 ms so any work posted for the new child runs before the
        // header's first child is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        assertSame(refresh.getHostView(), view.getSwipeLayout().getHeaderView().getChildAt(0));

        // the waterfall tag lays the list out staggered whatever its layout attribute says
        list.getAttrs().put("layout", "grid");
        // Called with no properties, so only the changed layout attribute could alter mLayoutType.
        list.updateProperties(new HashMap<String, Object>());
        assertEquals(3, list.mLayoutType);
    }

    @Test
    public void recyclerTakesItsLayoutAndColumnsFromItsAttributes() {
        WXMJListComponent list = list("recycler");
        list.getAttrs().put("layout", "grid");
        list.getAttrs().put("columnCount", "2");
        Map<String, Object> props = new HashMap<>();
        props.put("paddingLeft", 10);
        // Applies the grid layout and the column count set on the attributes just above.
        list.updateProperties(props);

        // The cast fails the test if the inner view's layout manager is not a GridLayoutManager.
        GridLayoutManager grid = (GridLayoutManager) list.getHostView().getInnerView().getLayoutManager();
        assertEquals(2, grid.getSpanCount());
    }

    @Test
    public void aFixedHeightListMeasuresToItsSpecifiedHeight() {
        WXMJListComponent list = list("list");
        Map<String, Object> props = new HashMap<>();
        // Both values are passed as strings.
        props.put("isFixedHeight", "true");
        props.put("specifiedHeight", "200");
        list.updateProperties(props);

        MJBounceRecyclerView view = list.getHostView();
        // The AT_MOST limit of 2000 leaves room above the expected height, so the fixed height,
        // not the limit, decides the result.
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        // The expected height is 200 scaled to real pixels by the instance's viewport width, then
        // truncated to an int.
        assertEquals((int) WXViewUtils.getRealPxByWidth(200, instance.getInstanceViewPortWidth()), view.getMeasuredHeight());

        // an unreadable height leaves the parent's spec as it is
        props.put("specifiedHeight", "tall");
        list.updateProperties(props);
        view.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(321, View.MeasureSpec.EXACTLY));
        assertEquals(321, view.getMeasuredHeight());
    }
}
