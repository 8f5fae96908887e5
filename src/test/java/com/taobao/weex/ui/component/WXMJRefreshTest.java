/*
 * Puts a refresh header under a WXMJListComponent, using an instance whose fireEvent records each
 * event type in order. It checks that onRefresh reaches the page when refresh is listened for, and
 * that onPullingDown sends nothing without a pullingdown listener. It also checks that display
 * hide stops the swipe layout refreshing, and that after destroy, onRefresh sends nothing more.
 */
package com.taobao.weex.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.list.WXMJListComponent;
import com.taobao.weex.ui.view.refresh.core.WXMJSwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The pull-to-refresh header of the app's bounce list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXMJRefreshTest {

    @Test
    public void tellsThePageOfARefreshAndHideEndsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> fired = new ArrayList<>();
        // Records only the type of each fired event, keeping order and duplicates, so the list can
        // be compared exactly.
        WXSDKInstance instance = new WXSDKInstance(activity) {
            @Override
            public void fireEvent(String ref, String type, Map<String, Object> data) {
                fired.add(type);
            }
        };
        WXMJListComponent list = new WXMJListComponent(instance, null, false, new BasicComponentData("1", "list", "0"));
        list.createView();
        BasicComponentData data = new BasicComponentData("2", "refresh", "1");
        data.getEvents().add("refresh");
        WXMJRefresh refresh = new WXMJRefresh(instance, list, false, data);
        refresh.createView();
        list.addChild(refresh, -1);

        refresh.onRefresh();
        // no "pullingdown" listener on the page: nothing is sent for the pull
        refresh.onPullingDown(0.5f, 80, 40f);
        // Exactly one event: the refresh, with nothing for the pull.
        assertEquals(List.of("refresh"), fired);

        WXMJSwipeLayout swipe = list.getHostView().getSwipeLayout();
        // Forced on so the hide that follows has a refresh to end.
        swipe.setRefreshing(true);
        refresh.setProperty("display", "hide");
        assertFalse(swipe.isRefreshing());

        // a destroyed header no longer tells the page
        refresh.destroy();
        refresh.onRefresh();
        // Still only the single event from before destroy.
        assertEquals(1, fired.size());
    }
}
