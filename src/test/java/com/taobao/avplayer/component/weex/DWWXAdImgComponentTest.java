/*
 * Checks what the ad-image component passes to its Weex instance when it renders, without
 * rendering anything. A subclass of WXSDKInstance overrides render to keep its arguments. A
 * subclass of the component returns that instance from getWXSDKInstance, so renderView's call
 * lands in it. The helper builds the subclass through DWComponentFactory with a protocol object
 * and calls renderView, and each test reads the kept arguments.
 */
package com.taobao.avplayer.component.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.component.DWComponentFactory;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/** The ad-image component renders its script asset with the element's data, less the four edge keys. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DWWXAdImgComponentTest {

    /**
     * Stores the page name, template, initial data JSON and render strategy; the options map is
     * ignored and no rendering takes place.
     */
    static class Recording extends WXSDKInstance {
        String pageName, template, data;
        WXRenderStrategy flag;

        Recording(Context context) {
            super(context);
        }

        @Override
        public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                           WXRenderStrategy flag) {
            this.pageName = pageName;
            this.template = template;
            this.data = jsonInitData;
            this.flag = flag;
        }
    }

    /**
     * Public static, with the same three-argument constructor the factory is called with, because
     * the factory is given this class to create.
     */
    public static class RecordingAdImg extends DWWXAdImgComponent {
        Recording instance;

        public RecordingAdImg(DWContext c, DWInteractiveObject o, DWVideoScreenType t) {
            super(c, o, t);
        }

        @Override
        public WXSDKInstance getWXSDKInstance() {
            // Made once per component so that renderView and the test see the same Recording;
            // mContext is the component's own context.
            if (instance == null) {
                instance = new Recording(mContext);
            }
            return instance;
        }
    }

    private RecordingAdImg render(JSONObject protocol) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DWComponent component = DWComponentFactory.newInstance(RecordingAdImg.class, new DWContext(activity),
                new DWInteractiveObject(protocol), DWVideoScreenType.NORMAL);
        component.renderView();
        return (RecordingAdImg) component;
    }

    @Test
    public void rendersScriptWithDataLessEdgeKeys() {
        JSONObject protocol = new JSONObject();
        // Five keys go in; dropping left, top, right and bottom leaves only "img", so the rendered
        // data has size 1.
        protocol.put("jsData", "{\"left\":1,\"top\":2,\"right\":3,\"bottom\":4,\"img\":\"a.png\"}");

        Recording page = render(protocol).instance;

        assertEquals("Page_DWVideo_Component", page.pageName);
        // The template is the script asset's text, checked only for containing "Vue".
        assertTrue(page.template.contains("Vue"));
        assertEquals(WXRenderStrategy.APPEND_ASYNC, page.flag);
        JSONObject data = JSON.parseObject(page.data);
        assertEquals(1, data.size());
        assertEquals("a.png", data.getString("img"));
    }

    @Test
    public void missingScriptDataRendersAnEmptyObject() {
        Recording page = render(new JSONObject()).instance;

        // With no jsData in the protocol, the data passed is the empty JSON object.
        assertEquals("{}", page.data);
    }
}
