/*
 * Contract of the xsl page widget seen from its collaborators: callers register offset callbacks
 * and dynamic error listeners, set one page scroll listener, and look up child page widgets by
 * index.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.nx3.DynamicErrorListener;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;

/** The xsl page widget: its tabs' child pages, scroll callbacks and dynamic error listeners. */
public interface IBaseXslPageWidget extends IViewWidget<Void, FrameLayout> {

    void addCallback(XslPageLayout.OnOffsetChangedCallback callback);

    void addDynErrorListener(DynamicErrorListener listener);

    ChiTuWidget createChituWidget();

    /**
     * Takes an index here, while IBaseXslPagePresenter.isChildViewCreated takes a tab id for the
     * same check.
     */
    boolean isChildViewCreated(int index);

    BaseXslNormalChildPageWidget getChildViewWidget(int index);

    boolean isInitSearchEventNotified();

    void setPageScrollListener(XslPageLayout.IPageScrollListener listener);
}
