/*
 * Creates a circularprogress component through SimpleComponentHolder and passes status values to
 * setProgressState. It checks where each status moves the arc by reading ColorArcProgressBar's
 * private progress field. Status 4 gives 100, status 5 gives 0, and a map whose status is null
 * leaves the value as it was.
 */
package com.taobao.weex.ui.component;

import static org.junit.Assert.assertEquals;

import com.taobao.quatavio.aliweex.view.ColorArcProgressBar;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The "circularprogress" component, made as the engine makes a registered component: the page sets its arc by status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXCircularProgressTest {

    /**
     * Reads the private progress float by reflection; a missing or renamed field throws
     * NoSuchFieldException and fails the test.
     */
    private static float progressOf(ColorArcProgressBar bar) throws Exception {
        Field f = ColorArcProgressBar.class.getDeclaredField("progress");
        f.setAccessible(true);
        return f.getFloat(bar);
    }

    /**
     * Builds the params map setProgressState takes, with status as its only key; a null status
     * still puts the key, with a null value.
     */
    private static Map<String, String> state(String status) {
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        return params;
    }

    @Test
    public void statusFourFillsTheArcAndFiveEmptiesIt() throws Exception {
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXCircularProgress component = (WXCircularProgress) new SimpleComponentHolder(WXCircularProgress.class)
                .createInstance(instance, null, new BasicComponentData("1", "circularprogress", "0"));
        component.createView();
        ColorArcProgressBar bar = component.getHostView();

        component.setLineWidth("3");
        component.setProgressState(state("4"));
        assertEquals(100f, progressOf(bar), 0f);

        // Five after four shows the value can go back down to 0, not only up.
        component.setProgressState(state("5"));
        assertEquals(0f, progressOf(bar), 0f);

        // a state without its status is ignored
        component.setProgressState(state(null));
        // Still 0 from status 5, which shows the null status changed nothing.
        assertEquals(0f, progressOf(bar), 0f);
    }
}
