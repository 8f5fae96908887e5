/*
 * Presenter contract of the xsl page, tied to IBaseXslPageView and BaseXslPageWidget. Most of its
 * calls work per tab: child page views, widgets and lists are looked up by a tab id, while
 * switching and selection go by an index or position. It also takes the header's scroll offsets
 * and the page background, and its bind call takes the search core along with the view and widget.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.business.srp.widget.PageModel;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.mod.VisibleStateListener;
import com.taobao.android.searchbaseframe.util.Pair;
import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.xsl.SFXslConfig;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;
import com.taobao.android.searchbaseframe.xsl.module.XslLayoutInfo;
import com.taobao.android.searchbaseframe.xsl.module.XslSearchResult;
import com.taobao.android.searchbaseframe.xsl.page.event.XslPagePaddingEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface IBaseXslPagePresenter extends IPresenter<IBaseXslPageView, BaseXslPageWidget> {
    /**
     * Looks up by tab id, the same key that getChildPageRecyclerView, getChildPageWidget and
     * isChildViewCreated take.
     */
    View ensureChildPageView(int tabId);

    RecyclerView getChildPageRecyclerView(int tabId);

    BaseXslNormalChildPageWidget getChildPageWidget(int tabId);

    boolean isChildViewCreated(int tabId);

    boolean isInitSearchEventNotified();

    /**
     * Gets the header's whole state in one call: the move (dx, dy), the translation, the offset's
     * range from minOffset to maxOffset, the top and bottom insets, and the offsets of the top,
     * tab and bottom parts.
     */
    void onHeaderOffsetChanged(int dx, int dy, int translateY, int minOffset, int maxOffset, int topInset, int bottomInset, int topOffset, int tabOffset, int bottomOffset);

    void onPageSelected(int position);

    void onTabChangedTo(int tabIndex);

    /**
     * The background comes as two strings, a type and the data read under that type.
     */
    void setBackground(String bgType, String bgData);

    /**
     * Takes a tab index, not a tab id, plus whether the switch is animated.
     */
    void switchToTab(int index, boolean smooth);

    void bind(IBaseXslPageView iView, BaseXslPageWidget widget, SCore core);
}
