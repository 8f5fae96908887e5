/*
 * Builds a label component through the factory, gives it a page view, and wraps it in a
 * DWWVUCWebView layer with an empty frame. Calling onReceivedError on the web view client with
 * that layer must hide the component's page view.
 */
package com.taobao.avplayer.component.h5;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.component.weex.DWWXLabelComponent;
import com.taobao.avplayer.core.component.DWComponentFactory;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A web layer that fails to load hides the interactive component that opened it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWBrowserCommonUCWebViewClientTest {

    @Test
    public void loadErrorHidesTheOpeningComponent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWWXLabelComponent component = (DWWXLabelComponent) DWComponentFactory.newInstance(DWWXLabelComponent.class,
                new DWContext(activity), new DWInteractiveObject(new JSONObject()), DWVideoScreenType.NORMAL);
        View page = new View(activity);
        // The page view handed in here is the one whose visibility is checked after the error.
        component.onViewCreated(component.getWXSDKInstance(), page);
        DWWVUCWebView layer = new DWWVUCWebView(activity, component, new FrameLayout(activity));

        // The client gets only the layer, so the link to the component's page runs through the
        // component the layer was built with.
        new DWBrowserCommonUCWebViewClient(activity).onReceivedError(layer, -2, "host lookup", "https://h5.example.com/");

        assertEquals(View.GONE, page.getVisibility());
    }
}
