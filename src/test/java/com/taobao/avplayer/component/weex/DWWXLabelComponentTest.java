/*
 * Builds a DWWXLabelComponent through DWComponentFactory and plays its Weex callbacks by hand:
 * first onViewCreated with a plain View, then onRenderSuccess. The render-finished flag is read
 * before and after the render callback, and the page view's layout parameters after it. A second
 * test shows that the factory returns null, not a component, when the protocol object is null.
 */
package com.taobao.avplayer.component.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.DWComponentFactory;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video label component is made by the component factory and sizes its view to its content once its page has rendered. */
@RunWith(RobolectricTestRunner.class)
public class DWWXLabelComponentTest {

    @Test
    public void factoryMakesLabelThatWrapsItsViewAfterRender() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWComponent component = DWComponentFactory.newInstance(DWWXLabelComponent.class, new DWContext(activity),
                new DWInteractiveObject(new JSONObject()), DWVideoScreenType.NORMAL);
        assertTrue(component instanceof DWWXLabelComponent);
        DWWXLabelComponent label = (DWWXLabelComponent) component;

        View page = new View(activity);
        // The view handed in here is the one whose layout parameters are read after rendering.
        label.onViewCreated(label.getWXSDKInstance(), page);
        assertFalse(label.isRenderFinished());
        // The sizes reported are 100 by 40, yet the view ends up wrapping its content in both
        // directions rather than taking those values.
        label.onRenderSuccess(label.getWXSDKInstance(), 100, 40);

        assertTrue(label.isRenderFinished());
        // The parameters must be FrameLayout ones; the cast fails if the component sets another
        // kind.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) page.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.height);
    }

    @Test
    public void factoryRefusesMissingProtocolObject() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNull(DWComponentFactory.newInstance(DWWXLabelComponent.class, new DWContext(activity), null,
                DWVideoScreenType.NORMAL));
    }
}
