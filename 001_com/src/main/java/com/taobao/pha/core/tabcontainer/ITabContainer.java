/*
 * Extends the PHA container contract with access to the web view of the tab page now shown and to
 * every page fragment it manages.
 */
package com.taobao.pha.core.tabcontainer;

import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;

import java.util.List;

public interface ITabContainer extends IPHAContainer {

    /**
     * 获取当前正在显示页面的WebView
     */
    IWebView getCurrentWebView();

    /**
     * 获取目前管理的所有PageFragment
     */
    List<IPageFragment> getPageFragments();
}
