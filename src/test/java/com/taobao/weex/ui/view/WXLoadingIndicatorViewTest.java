/*
 * Creates a loading-indicator component through SimpleComponentHolder. It checks that the host
 * view is a BaseLoadingView whose private loadingMode, read by reflection, is the SMALL mode.
 */
package com.taobao.weex.ui.view;

import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.ui.view.widget.BaseLoadingView;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The "loading-indicator" component, made as the engine makes a registered component: the app's small loading animation. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXLoadingIndicatorViewTest {

    @Test
    public void showsTheSmallLoadingAnimation() throws Exception {
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXComponent component = new SimpleComponentHolder(WXLoadingIndicatorView.class)
                .createInstance(instance, null, new BasicComponentData("1", "loading-indicator", "0"));
        component.createView();

        assertTrue(component.getHostView() instanceof BaseLoadingView);
        // Reads the private loadingMode by reflection; a missing or renamed field throws and fails
        // the test.
        Field mode = BaseLoadingView.class.getDeclaredField("loadingMode");
        mode.setAccessible(true);
        // An identity comparison is enough because each enum constant is a single instance.
        assertTrue(mode.get(component.getHostView()) == BaseLoadingView.LoadingMode.SMALL);
    }
}
