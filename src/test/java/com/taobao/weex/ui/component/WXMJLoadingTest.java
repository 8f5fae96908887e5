/*
 * Puts a load-more footer under a WXMJListComponent, using an instance whose fireEvent stores the
 * last data sent for each event type. It checks that a pull-up sends pullingup with its distance.
 * It also checks that onLoading sends nothing when the page listens only for pullingup. Finally,
 * setting display to hide must stop the list's swipe layout refreshing.
 */
package com.taobao.weex.ui.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.list.WXMJListComponent;
import com.taobao.weex.ui.view.WXLoadingLayout;
import com.taobao.weex.ui.view.refresh.core.WXMJSwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** The load-more footer of the app's bounce list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXMJLoadingTest {

    @Test
    public void hideUnderAListEndsTheLoadInProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Map<String, Map<String, Object>> fired = new HashMap<>();
        // Overrides fireEvent so events land in the map instead of a page; a later event of the
        // same type replaces the earlier one.
        WXSDKInstance instance = new WXSDKInstance(activity) {
            @Override
            public void fireEvent(String ref, String type, Map<String, Object> data) {
                fired.put(type, data);
            }
        };
        WXMJListComponent list = new WXMJListComponent(instance, null, false, new BasicComponentData("1", "list", "0"));
        list.createView();
        BasicComponentData data = new BasicComponentData("2", "loading", "1");
        data.getEvents().add("pullingup");
        WXMJLoading loading = new WXMJLoading(instance, list, false, data);
        loading.createView();
        list.addChild(loading, -1);
        assertTrue(loading.getHostView() instanceof WXLoadingLayout);

        // The second argument, 80, must come back as the pullingDistance value, compared as an
        // Integer.
        loading.onPullingUp(0.5f, 80, 40f);
        assertTrue(fired.get("pullingup").get("pullingDistance").equals(80));
        // no "loading" listener on the page: nothing is sent
        loading.onLoading();
        assertFalse(fired.containsKey("loading"));

        WXMJSwipeLayout swipe = list.getHostView().getSwipeLayout();
        // Refreshing is forced on first so the hide that follows has a refresh to end.
        swipe.setRefreshing(true);
        loading.setProperty("display", "hide");
        assertFalse(swipe.isRefreshing());
    }
}
