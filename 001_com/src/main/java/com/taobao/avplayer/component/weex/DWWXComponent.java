package com.taobao.avplayer.component.weex;

import android.view.View;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.core.component.DWComponent;
import com.taobao.avplayer.core.protocol.DWInteractiveObject;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

/**
 * An interactive component drawn by a Weex page: subclasses render their page into
 * {@link #getWXSDKInstance()}; the page's view becomes the component's view and the component
 * counts as rendered when the page says so.
 */
public abstract class DWWXComponent extends DWComponent implements IWXRenderListener {
    private WXSDKInstance mWXSDKInstance;

    public DWWXComponent(DWContext dwContext, DWInteractiveObject interactiveObject, DWVideoScreenType screenType) {
        super(dwContext, interactiveObject, screenType);
    }

    /** The component's Weex page, made on first use. */
    public WXSDKInstance getWXSDKInstance() {
        if (mWXSDKInstance == null) {
            mWXSDKInstance = new DWWXSDKInstance(mContext, mDWContext, this);
            mWXSDKInstance.registerRenderListener(this);
        }
        return mWXSDKInstance;
    }

    @Override
    public void renderView() {
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        mComView = view;
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        mRenderFinished = true;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }
}
