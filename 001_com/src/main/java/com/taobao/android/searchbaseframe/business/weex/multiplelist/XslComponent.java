package com.taobao.android.searchbaseframe.business.weex.multiplelist;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.xsl.module.XslModule;
import com.taobao.android.searchbaseframe.xsl.page.BaseXslPageWidget;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The Weex "xsearchlist" component: a frame holding an xsl search page, which an xsl module makes
 * on the search core that the app registered.
 */
public class XslComponent extends WXComponent<FrameLayout> {

    private static XslModule.ISCoreGetter sCoreGetter;

    /** The app's getter of its search core; read each time a list is made. */
    public static void registerSCore(XslModule.ISCoreGetter getter) {
        sCoreGetter = getter;
    }

    public XslComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout host = new FrameLayout(context);
        if (sCoreGetter != null && context instanceof Activity) {
            XslModule module = new XslModule((Activity) context, sCoreGetter.getCore());
            BaseXslPageWidget pageWidget = module.ensurePageWidget();
            if (pageWidget != null) {
                View pageView = pageWidget.ensureView();
                if (pageView != null) {
                    host.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
            }
        }
        return host;
    }
}
