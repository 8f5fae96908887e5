/*
 * Makes an htmlText component with WXHtmlView.Creator, giving it an htmlString attribute. It
 * checks that the host is a TextView measured by MJTextContentBoxMeasurement. After a forced
 * relayout, the shown text must be the string with its markup removed.
 */
package com.taobao.weex.ui.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Weex "htmlText" component (registered by MyAliWXSDKEngine) shows its html string as styled text. */
@RunWith(RobolectricTestRunner.class)
public class WXHtmlViewTest {

    @Test
    public void showsTheHtmlStringAsText() throws Exception {
        WXSDKInstance instance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        BasicComponentData data = new BasicComponentData("1", "htmlText", "0");
        // Bold markup around part of the text; only the characters inside and around it should be
        // shown.
        data.getAttrs().put("htmlString", "<b>满100减20</b> 今日有效");
        WXComponent component = new WXHtmlView.Creator().createInstance(instance, null, data);
        component.createView();

        TextView host = (TextView) component.getHostView();
        assertNotNull("a page without flat rendering gives the component its own view", host);
        assertTrue(component.getContentBoxMeasurement() instanceof MJTextContentBoxMeasurement);

        ((MJTextContentBoxMeasurement) component.getContentBoxMeasurement()).forceRelayout();

        // Checked after forceRelayout: the <b> tags are gone, while the space and every character
        // between them stay.
        assertEquals("满100减20 今日有效", host.getText().toString());
    }
}
