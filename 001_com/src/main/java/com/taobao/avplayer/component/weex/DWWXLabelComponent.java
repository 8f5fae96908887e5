/*
 * Weex component that differs from its base only on successful render: it keeps the view's
 * existing layout parameters, or gives it wrap-content ones when it has none, then marks rendering
 * as finished.
 */
package com.taobao.avplayer.component.weex;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.weex.WXSDKInstance;

public class DWWXLabelComponent extends DWWXComponent {
    public DWWXLabelComponent(DWContext dwContext, DWInteractiveObject interactiveObject, DWVideoScreenType screenType) {
        super(dwContext, interactiveObject, screenType);
    }

    /**
     * 渲染成功回调
     *
     * @param instance
     * @param width
     * @param height
     */
    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // The cast requires the view's parameters, when present, to be FrameLayout.LayoutParams or
        // a subclass; any other type throws ClassCastException.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mComView
                .getLayoutParams();
        if (fl == null){
            fl = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Applying the params also covers the case where the view had none before.
        mComView.setLayoutParams(fl);
        // Set only after the view has usable layout parameters.
        mRenderFinished = true;
    }
}
