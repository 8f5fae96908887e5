/*
 * Supplies MJTitleBar as each page's title bar. After the base class attaches it, the bar is
 * reduced to a hidden, translucent one with no buttons except a close button.
 */
package com.alibaba.ariver.module.ui;

import android.content.Context;

import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.NavigatorBarAnimType;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;

public class MJPageLoadProxyImpl extends PageLoadProxyImpl{

    @Override
    public ITitleBar attachPage(ITitleBar itb, Page page) {
        // If the base class returns null, none of the changes below apply and null is returned.
        ITitleBar titleBar = super.attachPage(itb, page);
        if (titleBar != null) {
            titleBar.hideTitleBar(NavigatorBarAnimType.NULL);
            titleBar.setTranslucent(true);
            // All four button groups are cleared, so the close button added next is the only
            // control left.
            titleBar.clearRightButtons();
            titleBar.clearLeftButtons();
            titleBar.clearCenterButtons();
            titleBar.clearBottomButtons();
            // The close button goes on the bar that was passed in
            if (itb instanceof MJTitleBar) {
                ((MJTitleBar) itb).addCloseButton();
            }
        }
        return titleBar;
    }

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp tinyApp) {
        return new MJTitleBar(context);
    }
}
