/*
 * Embeds a second Weex page inside this component. The constructor picks the page URL, and
 * initComponentHostView builds a RenderContainer, attaches a child WXSDKInstance to it and starts
 * rendering that URL. getHostView returns the same container, and destroy also tears down the
 * child instance.
 */
package com.alibaba.aliweex.evagraft;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public class WXEvaGraftComponent extends WXComponent {

    private WXSDKInstance mInstance=null;
    private RenderContainer mRenderContainer;
    private String mUrl = "https://market.example/app/taskhub/graftview-mission-cd/home?wh_weex=true";

    public WXEvaGraftComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

        // A debugUrl attribute replaces the default URL. String.valueOf turns a non-string value
        // into its text form, and a null value into "null".
        if (getBasicComponentData() != null && getBasicComponentData().getAttrs() != null && getBasicComponentData().getAttrs().containsKey("debugUrl")) {
            mUrl = String.valueOf(getBasicComponentData().getAttrs().get("debugUrl"));
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // mInstance stays null when the host view was never created, so this check skips teardown
        // in that case.
        if (mInstance != null) {
            mInstance.destroy();
        }
    }

    @Override
    public View getHostView() {
        // Returns null until initComponentHostView has run.
        return mRenderContainer;
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {

        mRenderContainer=new RenderContainer(context);
        mRenderContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mInstance=new WXSDKInstance(context);
        mInstance.setRenderContainer(mRenderContainer);
        mInstance.setUseSandBox(true);
        mInstance.setTrackComponent(true);
        mInstance.setBundleUrl(mUrl);

        HashMap<String, Object> options = new HashMap<>();
        options.put("bundleUrl", mUrl);
        // Rendering starts before the container is returned to the parent. The URL is passed both
        // directly and in the options under bundleUrl.
        mInstance.renderByUrl("EvaGraftView", mUrl, options, "", WXRenderStrategy.APPEND_ASYNC);

        return  mRenderContainer;
    }


}
