/* Stand-in for the Ariver mini-app kernel (com.alibaba.ariver.*): the context of a page, which keeps the title bar it is given. See README. */
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;

public class PageContext {
    private TitleBar titleBar;

    public TitleBar getTitleBar() { return titleBar; }
    public void setTitleBar(TitleBar titleBar) { this.titleBar = titleBar; }
}
