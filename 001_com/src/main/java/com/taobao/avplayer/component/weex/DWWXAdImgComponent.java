/*
 * Renders a Weex page from the bundled hello.js script, giving it the interactive object's JS
 * data, minus its position keys, as initial data.
 */
package com.taobao.avplayer.component.weex;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.avplayer.utils.DWFileUtil;
import com.taobao.weex.common.WXRenderStrategy;

public class DWWXAdImgComponent extends DWWXComponent {
    public DWWXAdImgComponent(DWContext dwContext, DWInteractiveObject dwInteractiveObject, DWVideoScreenType dwVideoScreenType) {
        super(dwContext, dwInteractiveObject, dwVideoScreenType);
    }

    @Override
    public void renderView() {
        String sourceContent = DWFileUtil.loadFileContent("hello.js", mContext);
        String dataContent = null;
        // Without a script there is nothing to render, so the method returns before touching the
        // Weex instance.
        if (TextUtils.isEmpty(sourceContent)) {
            return;
        }
        String mDWInteractiveObjectJsonStr = mDWInteractiveObject.getJsData() ;
        // Missing or empty data becomes an empty JSON object, so parseObject always gets text and
        // the removals below run on a real object.
        if(TextUtils.isEmpty(mDWInteractiveObjectJsonStr)) {
            mDWInteractiveObjectJsonStr = "{}" ;
        }
        JSONObject jsonObject = JSON.parseObject(mDWInteractiveObjectJsonStr);
        // The four position keys are stripped so the page gets only content data; for example
        // {"left":10,"text":"a"} becomes {"text":"a"}.
        jsonObject.remove("left");
        jsonObject.remove("top");
        jsonObject.remove("right");
        jsonObject.remove("bottom");
        dataContent = jsonObject.toJSONString();
        // Rendering is asynchronous in append mode under the page name Page_DWVideo_Component,
        // with no options map.
        getWXSDKInstance().render("Page_DWVideo_Component", sourceContent
                , null
                , dataContent, WXRenderStrategy.APPEND_ASYNC);
    }
}
