package com.taobao.avplayer.component.h5;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.core.component.DWComponent;
import com.uc.webview.export.WebView;

/** The web layer a video's interactive component opens over the page, inside its own container. */
public class DWWVUCWebView extends WebView {
    private final DWComponent mDWComponent;
    private final FrameLayout mContainer;
    private DWContext mDWContext;

    public DWWVUCWebView(Context context, DWComponent component, FrameLayout container) {
        super(context);
        mDWComponent = component;
        mContainer = container;
    }

    /** The component that opened this layer, or null. */
    public DWComponent getDWComponent() {
        return mDWComponent;
    }

    /** The video context the layer belongs to. */
    public void setDWContext(DWContext dwContext) {
        mDWContext = dwContext;
    }
}
