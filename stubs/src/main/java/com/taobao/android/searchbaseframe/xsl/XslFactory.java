/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, factories and configs): creators the app sets; no defaults here. See README. */
package com.taobao.android.searchbaseframe.xsl;

import com.taobao.android.searchbaseframe.business.srp.list.cell.BaseSrpListCellParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPagePresenter;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorPresenter;
import com.taobao.android.searchbaseframe.xsl.error.childpage.IBaseXslErrorView;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListPresenter;
import com.taobao.android.searchbaseframe.xsl.list.IBaseXslListView;
import com.taobao.android.searchbaseframe.xsl.listfooter.IBaseXslListFooterPresenter;
import com.taobao.android.searchbaseframe.xsl.listfooter.IBaseXslListFooterView;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPagePresenter;
import com.taobao.android.searchbaseframe.xsl.page.IBaseXslPageView;

/** Creators of the xsl (embedded search list) parts. */
public class XslFactory {

    public static class PageFactory {
        public Creator<Void, ? extends IBaseXslPagePresenter> pagePresenter;
        public Creator<Void, ? extends IBaseXslPageView> pageView;
    }

    public static class ListFactory {
        public Creator<Void, ? extends IBaseXslListPresenter> listPresenter;
        public Creator<Void, ? extends IBaseXslListView> listView;
        public Creator<Void, ? extends IBaseXslErrorPresenter> errorPresenter;
        public Creator<Void, ? extends IBaseXslErrorView> errorView;
        public Creator<BaseSrpParamPack, ? extends IWidget> errorWidget;
        public Creator<BaseSrpParamPack, ? extends IWidget> loadingWidget;
        public Creator<BaseSrpParamPack, ? extends IWidget> listHeaderWidget;
        public Creator<Void, ? extends IBaseXslListFooterPresenter> listFooterPresenter;
        public Creator<Void, ? extends IBaseXslListFooterView> listFooterView;
        public Creator<BaseSrpParamPack, ? extends IWidget> listFooterWidget;
        public Creator<BaseDynModParamPack, ? extends IViewWidget> listFooterWeexWidget;
        public Creator<BaseSrpListCellParamPack, ? extends WidgetViewHolder> listWeexCellViewHolder;
    }

    public static class ChildPageFactory {
        public Creator<BaseSrpParamPack, ? extends IBaseXslNormalChildPageWidget> normalChildPageWidget;
        public Creator<Void, ? extends IBaseXslNormalChildPagePresenter> normalChildPagePresenter;
        public Creator<BaseSrpParamPack, ? extends IViewWidget> listWidget;
    }

    public static class HeaderFactory {
        public Creator<BaseDynModParamPack, ? extends IViewWidget> weexModWidget;
    }

    private final PageFactory mPage = new PageFactory();
    private final ListFactory mList = new ListFactory();
    private final ChildPageFactory mChildPage = new ChildPageFactory();
    private final HeaderFactory mHeader = new HeaderFactory();

    public PageFactory page() {
        return mPage;
    }

    public ListFactory list() {
        return mList;
    }

    public ChildPageFactory childPage() {
        return mChildPage;
    }

    public HeaderFactory header() {
        return mHeader;
    }
}
