/*
 * Builds a WXEvaGraftComponent on a fresh Weex instance and reads its private nested WXSDKInstance
 * by reflection. It checks which bundle URL the nested instance loads and that destroying the
 * component also destroys that nested instance.
 */
package com.alibaba.aliweex.evagraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** The graft component renders a nested Weex page (its debugUrl when given) into its own container. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXEvaGraftComponentTest {

    private static WXSDKInstance nested(WXEvaGraftComponent component) throws Exception {
        // mInstance is private, so reflection reads it; renaming the field breaks both tests.
        Field field = WXEvaGraftComponent.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        return (WXSDKInstance) field.get(component);
    }

    @Test
    public void rendersTheDebugUrlIntoItsContainerAndDestroysTheNestedPage() throws Exception {
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        BasicComponentData data = new BasicComponentData("1", "evaGraft", "0");
        // The debugUrl attribute sets the URL the nested instance loads, as the assert below
        // checks.
        data.getAttrs().put("debugUrl", "https://debug.example/graft.js");
        WXEvaGraftComponent component = new WXEvaGraftComponent(page, null, data);
        component.createView();

        assertTrue(component.getHostView() instanceof RenderContainer);
        WXSDKInstance inner = nested(component);
        assertEquals("https://debug.example/graft.js", inner.getBundleUrl());
        assertFalse(inner.isDestroy());

        // Destroying the outer component must also destroy the nested page instance.
        component.destroy();
        assertTrue(inner.isDestroy());
    }

    @Test
    public void withoutDebugUrlItRendersTheGraftPage() throws Exception {
        WXSDKInstance page = new WXSDKInstance(RuntimeEnvironment.getApplication());
        WXEvaGraftComponent component = new WXEvaGraftComponent(page, null, new BasicComponentData("2", "evaGraft", "0"));
        component.createView();
        // Without debugUrl the default bundle URL is used, checked here only by a fragment of its
        // path.
        assertTrue(nested(component).getBundleUrl().contains("graftview-mission-cd"));
    }
}
