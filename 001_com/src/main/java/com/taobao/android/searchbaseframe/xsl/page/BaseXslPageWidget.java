/*
 * Runs a search result page with a foldable header. Its presenter and view come from the
 * XslFactory page creators, and the view's top and tab containers are filled with header widgets
 * built from typed beans. A header widget is built by a weex template, a muise template or the
 * module factory keyed by bean class, then bound and attached. Tops and tabs are tracked in two
 * lists so they can be destroyed as a group. Offset changes and dynamic errors fan out to
 * registered listeners, and jumpTo turns position strings into view scrolls or child-page scroll
 * events.
 */
package com.taobao.android.searchbaseframe.xsl.page;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseDynModParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.chitu.ChiTuWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;
import com.taobao.android.searchbaseframe.datasource.impl.mod.ModParserRegistration;
import com.taobao.android.searchbaseframe.meta.uikit.IMetaScrollListener;
import com.taobao.android.searchbaseframe.nx3.DynamicErrorListener;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.NoOpViewSetter;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.searchbaseframe.xsl.childpage.event.XslChildPageEvent;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.BaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.childpage.normal.IBaseXslNormalChildPageWidget;
import com.taobao.android.searchbaseframe.xsl.page.uikit.XslPageLayout;
import com.taobao.android.searchbaseframe.xsl.refact.ITopHeaderStateListener;
import com.taobao.android.searchbaseframe.xsl.refact.IXslPageWidget;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BaseXslPageWidget extends BaseSrpWidget<FrameLayout, IBaseXslPageView, IBaseXslPagePresenter,
        WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>, Void>
        implements IBaseXslPageWidget, DynamicErrorListener, IXslPageWidget {
    private static final String LOG_TAG = "BaseXslPageWidget";

    /**
     * Set by createChituWidget; each call builds a new widget and replaces the one held here.
     */
    private ChiTuWidget mChiTuWidget;

    /**
     * Notified by onHeaderOffsetChanged in the order added; duplicates are not filtered, so a
     * callback added twice runs twice.
     */
    private ArrayList<XslPageLayout.OnOffsetChangedCallback> mCallbacks = new ArrayList<>();
    /**
     * Receives every error that onDynamicError gets, in the order added.
     */
    private ArrayList<DynamicErrorListener> mNxErrorListeners = new ArrayList<>();
    /**
     * Header widgets created by addTopHeader; removeAllTops destroys and clears them.
     */
    private final List<IViewWidget> mTops = new ArrayList<>();
    /**
     * Header widgets created by addTabHeader; removeAllTabs destroys and clears them.
     */
    private final List<IViewWidget> mTabs = new ArrayList<>();

    public BaseXslPageWidget(
            @NonNull Activity activity,
            @NonNull IWidgetHolder parent,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> modelAdapter,
            @Nullable ViewGroup viewStub,
            @Nullable ViewSetter setter) {
        super(activity, parent, modelAdapter, viewStub, setter);
    }

    @Override
    protected String getLogTag() {
        return LOG_TAG;
    }

    @Override
    protected IBaseXslPagePresenter createIPresenter() {
        // The cast requires the factory's xsl() to return an XslFactory, or a ClassCastException
        // is thrown; the creator gets a null parameter.
        return ((XslFactory) c().factory().xsl()).page().pagePresenter.create(null);
    }

    @Override
    protected IBaseXslPageView createIView() {
        return ((XslFactory) c().factory().xsl()).page().pageView.create(null);
    }

    @Nullable
    @Override
    public String getScopeTag() {
        return "udrRsltPg";
    }

    /**
     * Creates a header widget for the bean (weex, muise or native module) and attaches it to the container.
     */
    private IViewWidget createAndAddHeaderWidget(@NonNull BaseTypedBean typedBean, ViewGroup container) {
        // Each call takes a pack from getCreatorParam and points its container and setter at the
        // target container, so the created widget's view is added to and removed from that
        // container.
        BaseSrpParamPack pack = getCreatorParam();
        pack.container = container;
        pack.setter = new ViewSetter() {
            @Override
            public void onAddView(@NonNull View view) {
                container.addView(view);
            }

            @Override
            public void onRemoveView(@NonNull View view) {
                container.removeView(view);
            }
        };
        IViewWidget widget = null;
        // For weex and muise beans, the template is looked up by the bean's type in the scope
        // datasource; a missing template or unset creator returns null and nothing is added.
        if (ModParserRegistration.isWeex(typedBean)) {
            TemplateBean template = ((WidgetModelAdapter<?>) getModel()).getScopeDatasource().getTemplate(
                    typedBean.type);
            if (template == null) {
                return null;
            }
            Creator xsl_widget = ((XslFactory) c().factory().xsl()).header().weexModWidget;
            if (xsl_widget == null) {
                return null;
            }
            widget = ((IViewWidget) xsl_widget.create(
                    new BaseDynModParamPack(pack, template)
            ));
        } else if (ModParserRegistration.isMuise(typedBean)) {
            TemplateBean template = ((WidgetModelAdapter<?>) getModel()).getScopeDatasource().getTemplate(
                    typedBean.type);
            if (template == null) {
                return null;
            }
            Creator xsl_widget = c().factory().muise.modCreator;
            if (xsl_widget == null) {
                return null;
            }
            widget = ((IViewWidget) xsl_widget.create(
                    new BaseDynModParamPack(pack, template)
            ));
        } else {
            // Any other bean goes to the module factory keyed by its class, which can also yield
            // null.
            widget = c().modFactory().create(typedBean.getClass(), pack);
        }

        if (widget == null) {
            return null;
        }

        // The view must exist before data is bound, and attaching comes last, once the view holds
        // the bean's data.
        widget.ensureView();
        widget.bindWithData(typedBean);
        widget.attachToContainer();
        return widget;
    }

    @Override
    public void addCallback(XslPageLayout.OnOffsetChangedCallback onOffsetChangedCallback) {
        mCallbacks.add(onOffsetChangedCallback);
    }

    @Override
    public void addDynErrorListener(DynamicErrorListener listener) {
        mNxErrorListeners.add(listener);
    }

    public IViewWidget addTabHeader(@NonNull BaseTypedBean bean) {
        // Only widgets that were actually created are tracked, so on a null return mTabs is
        // unchanged and the caller must check for null.
        ViewGroup container =getIView().getTabContainer();
        IViewWidget widget = createAndAddHeaderWidget(bean, container);
        if (widget != null) {
            mTabs.add(widget);
        }
        return widget;
    }

    public IViewWidget addTopHeader(BaseTypedBean bean) {
        ViewGroup container = getIView().getTopContainer();
        // Same path as addTabHeader, but into the top container and the mTops list.
        IViewWidget widget = createAndAddHeaderWidget(bean, container);
        if (widget != null) {
            mTops.add(widget);
        }
        return widget;
    }

    public IBaseXslNormalChildPageWidget createChildPageWidget(boolean bindModelFromOld, final int index) {
        BaseSrpParamPack creatorParam = getCreatorParam();
        // The container for this index is supplied directly, so a NoOpViewSetter is enough.
        creatorParam.container = getIView().getChildPageContainer(index);
        creatorParam.setter = new NoOpViewSetter();
        if (bindModelFromOld) {
            // The new model is created under the key String.valueOf(index), for example "2" for
            // index 2; when bindModelFromOld is false, the adapter from getCreatorParam is kept.
            creatorParam.modelAdapter =
                    ((WidgetModelAdapter<?>) getModel())
                            .getModelCreator()
                            .createWidgetModel(String.valueOf(index));
        }

        return ((XslFactory) c().factory().xsl()).childPage().normalChildPageWidget.create(creatorParam);
    }

    @Override
    @NonNull
    public ChiTuWidget createChituWidget() {
        mChiTuWidget = new ChiTuWidget(
                getActivity(),
                this,
                null,
                new ViewSetter() {
                    @Override
                    public void onAddView(@NonNull View view) {
                        // Views added by the ChiTu widget go into the page view's frame; removing
                        // one throws IllegalStateException.
                        getIView().addViewInFrame(view);
                    }

                    @Override
                    public void onRemoveView(@NonNull View view) {
                        throw new IllegalStateException("can't remove");
                    }
                });
        return mChiTuWidget;
    }

    @Override
    public void onDynamicError(
            IWidget source,
            String moduleName,
            Object moduleName2,
            String errorCode,
            String errorMsg) {
        // With no listeners registered, the error is dropped; an exception from one listener stops
        // the later ones.
        for (DynamicErrorListener nxErrorListener : mNxErrorListeners) {
            nxErrorListener.onDynamicError(source, moduleName, moduleName2, errorCode, errorMsg);
        }
    }

    @Override
    public boolean isChildViewCreated(int index) {
        // Child-view and init-search state come from the presenter, while reach-top and
        // reach-bottom state come from the view.
        return getPresenter().isChildViewCreated(index);
    }

    @Override
    public boolean isInitSearchEventNotified() {
        return getPresenter().isInitSearchEventNotified();
    }

    @Override
    public boolean isReachBottom() {
        return getIView().isReachBottom();
    }

    @Override
    public boolean isReachTop() {
        return getIView().isReachTop();
    }

    @Override
    public void jumpTo(String position, int tabId, boolean smoothScroll, int offset) {
        // A null or empty position returns at once, and an unknown string matches no case and does
        // nothing.
        if (TextUtils.isEmpty(position)) {
            return;
        }
        switch (position) {
            case "fold":
                getIView().gotoFold(smoothScroll);
                break;
            // For "listHeader", tabId is passed as gotoListHeader's offset argument. For "list",
            // it is the cell index: jumpTo("list", 3, true, 10) pins the fold and posts
            // ScrollToCell(3, true, 10).
            case "listHeader":
                gotoListHeader(tabId, smoothScroll);
                break;
            case "list":
                gotoCell(tabId, smoothScroll, offset);
                break;
            case "top":
                getIView().gotoTop(smoothScroll);
                break;
            default:
                break;
        }
    }

    public void onHeaderOffsetChanged(
            int phBaseHeight,
            int bottomHeight,
            int tabBarHeight,
            int phTransHeight,
            int tabBarOffset,
            int phOffset,
            int topOffset,
            int foldHeight,
            int unfoldHeight,
            int fullHeight) {
        // All ten measurements are forwarded unchanged and in the same order to each callback.
        for (XslPageLayout.OnOffsetChangedCallback callback : mCallbacks) {
            callback.onOffsetChanged(phBaseHeight, bottomHeight, tabBarHeight, phTransHeight, tabBarOffset, phOffset, topOffset, foldHeight, unfoldHeight, fullHeight);
        }
    }

    public void removeAllTabs() {
        // Each tab is destroyed and removed from its parent, then the list is cleared, so a later
        // addTabHeader starts from an empty list.
        for (IViewWidget top : mTabs) {
            top.destroyAndRemoveFromParent();
        }
        mTabs.clear();
    }

    public void removeAllTops() {
        // Works like removeAllTabs, for the widgets added by addTopHeader.
        for (IViewWidget top : mTops) {
            top.destroyAndRemoveFromParent();
        }
        mTops.clear();
    }

    @Override
    public void setBackground(String url, String darkPlaceholderUrl) {
        // The background image goes through the presenter, while the animation flag goes straight
        // to the view.
        getPresenter().setBackground(url, darkPlaceholderUrl);
    }

    @Override
    public void setBackgroundAnim(boolean enable) {
        getIView().setBackgroundAnimate(enable);
    }

    @Override
    public void setDisableDrag(boolean disable) {
        getIView().setDisableDrag(disable);
    }

    @Override
    public void setFoldHeaderPadding(int left, int right) {

    }

    @Override
    public void setItemMargin(int top) {

    }

    @Override
    public void setItemSpacing(int position) {

    }

    @Override
    public void setListBackground(JSONObject params) {
        getIView().setListBg(params);
    }

    @Override
    public void setListBgColor(String color) {
        getIView().setListBgColor(color);
    }

    @Override
    public void setListFooterPadding(int left, int right) {

    }

    @Override
    public void setListHeaderPadding(int left, int right) {

    }

    @Override
    public void setListPadding(int left, int right) {

    }

    @Override
    public void setListTopRadius(int radius) {
        getIView().setListTopRadius(radius);
    }

    @Override
    public void setObserveSection(boolean observe) {

    }

    @Override
    public void setPageScrollListener(@Nullable XslPageLayout.IPageScrollListener listener) {
        getIView().setPageScrollListener(listener);
    }

    @Override
    public void setSectionStart(int sectionStart) {
        getIView().setSectionStart(sectionStart);
    }

    @Override
    public void setStickyTransparent(boolean transparent) {
        getIView().setStickyTransparent(transparent);
    }

    @Override
    public void setTopHeaderPadding(int left, int right) {

    }

    @Override
    public void setTransHeight(int transHeight) {
        getIView().setTransHeight(transHeight);
    }

    @Override
    public BaseXslNormalChildPageWidget getChildViewWidget(int index) {
        // The presenter owns the child page widgets, so the lookup by index is delegated to it.
        return getPresenter().getChildPageWidget(index);
    }

    @Override
    public void switchToTab(int tabId, boolean switchImmediately) {
        // Tab switching also goes through the presenter rather than the view.
        getPresenter().switchToTab(tabId, switchImmediately);
    }

    private void gotoCell(int cellIndex, boolean smoothScroll, int offset) {
        // The fold is pinned in the view before the ScrollToCell event is posted, so the pin is in
        // place before any scroll the event triggers.
        getIView().pinFold();
        postEvent(XslChildPageEvent.ScrollToCell.create(cellIndex, smoothScroll, offset));
    }

    /**
     * The offset parameter receives the tabId passed to jumpTo; as in gotoCell, the fold is pinned
     * before the event is posted.
     */
    private void gotoListHeader(int offset, boolean animated) {
        getIView().pinFold();
        postEvent(XslChildPageEvent.ScrollToListHeader.create(offset, animated));
    }

    @Override
    public void addTopStateListener(@Nullable ITopHeaderStateListener listener) {

    }

    @Override
    public void addScrollStateCallback(@NotNull IMetaScrollListener listener) {

    }
}
