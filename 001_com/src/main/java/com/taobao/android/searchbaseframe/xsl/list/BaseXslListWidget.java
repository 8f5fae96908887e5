/*
 * Connects the xsl list view and presenter to the page lifecycle and to a memory manager for muise
 * cells. The presenter, the view and the error, footer, header and loading widgets are all built
 * through the component's xsl list factory. Lifecycle events fan out: pause and resume reach the
 * presenter and tell the memory manager that the page was left or entered, and the destroy paths
 * destroy both the view and the manager. Exposure, data refresh and sticky container calls
 * delegate straight to the presenter or the view.
 */
package com.taobao.android.searchbaseframe.xsl.list;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.common.list.BaseListWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.CellExposeListener;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactory;
import com.taobao.android.xsearchplugin.muise.AbsMuiseViewHolder;
import com.taobao.android.xsearchplugin.muise.IMusCellManager;
import com.taobao.android.xsearchplugin.muise.IMusCellParent;
import com.taobao.android.xsearchplugin.muise.MusTrimMemoryManager;

import org.jetbrains.annotations.NotNull;

public class BaseXslListWidget
        extends BaseListWidget<RelativeLayout, IBaseXslListView, IBaseXslListPresenter, WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>>>
        implements IBaseXslListWidget, IMusCellParent
{

    private static final String LOG_TAG = "BaseXslListWidget";

    /**
     * Created in the constructor from the activity and model; it receives page and tab enter and
     * leave events and is destroyed on each destroy path below.
     */
    private IMusCellManager trimMemoryManager;

    public BaseXslListWidget(
            @NonNull Activity activity, @NonNull IWidgetHolder parent,
            @NonNull WidgetModelAdapter<? extends BaseSearchDatasource<? extends BaseSearchResult, ?>> model, @Nullable ViewGroup parentForView,
            @Nullable ViewSetter viewSetter)
    {
        super(activity, parent, model, parentForView, viewSetter);
        trimMemoryManager = new MusTrimMemoryManager(activity, model);
    }

    @Override
    public void addExposeListener(CellExposeListener l)
    {
        getPresenter().addExpListener(l);
    }

    @Override
    public void clearSectionCache()
    {
        getIView().clearSectionCache();
    }

    /**
     * After the base widget is removed, the view's section layout and the memory manager are
     * destroyed as well.
     */
    @Override
    public void destroyAndRemoveFromParent()
    {
        super.destroyAndRemoveFromParent();
        getIView().destroy();
        trimMemoryManager.destroy();
    }

    @Override
    public ViewGroup getStickyContainer()
    {
        return getIView().getStickyContainer();
    }

    @Override
    protected void onComponentDestroy()
    {
        // Does the same clean-up as destroyAndRemoveFromParent, but on component destroy.
        super.onComponentDestroy();
        getIView().destroy();
        trimMemoryManager.destroy();
    }

    @Override
    @NonNull
    protected IWidget onCreateErrorWidget(BaseSrpParamPack paramPack)
    {
        // Each child widget factory gets the same param pack it was given.
        return ((XslFactory) c().factory().xsl()).list().errorWidget.create(paramPack);
    }

    @Override
    @NonNull
    protected IWidget onCreateFooterWidget(BaseSrpParamPack paramPack)
    {
        return ((XslFactory) c().factory().xsl()).list().listFooterWidget.create(paramPack);
    }

    @Override
    protected IWidget onCreateHeaderWidget(BaseSrpParamPack paramPack)
    {
        return ((XslFactory) c().factory().xsl()).list().listHeaderWidget.create(paramPack);
    }

    @Override
    @NonNull
    protected IWidget onCreateLoadingWidget(BaseSrpParamPack paramPack)
    {
        return ((XslFactory) c().factory().xsl()).list().loadingWidget.create(paramPack);
    }

    @Override
    protected void onCtxDestroy()
    {
        super.onCtxDestroy();
        trimMemoryManager.destroy();
    }

    @Override
    protected void onCtxPause()
    {
        // The base pause runs first, then the presenter, then the manager learns that the page was
        // left; resume follows the same order.
        super.onCtxPause();
        getPresenter().onPause();
        trimMemoryManager.onPageLeave();
    }


    @Override
    protected void onCtxResume()
    {
        super.onCtxResume();
        getPresenter().onResume();
        trimMemoryManager.onPageEnter();
    }

    @Override
    public void onMusCellCreated(@NotNull AbsMuiseViewHolder<?, ?> holder) {
        // Cells are passed to the manager only when the page config flag trimMemory is true; the
        // default of false skips registration.
        if (getModel().getPageModel().getPageConfigBool("trimMemory", false))
             trimMemoryManager.onMusCellCreated(holder);
    }

    /**
     * These are not lifecycle overrides; callers must forward tab switches themselves.
     */
    public void onTabEnter()
    {
        trimMemoryManager.onTabEnter();
    }

    public void onTabLeave()
    {
        trimMemoryManager.onTabLeave();
    }

    @Override
    public void removeExposeListener(CellExposeListener l)
    {
        getPresenter().removeExpListener(l);
    }

    @Override
    public void updateData()
    {
        // Redraws the whole list through the view rather than through a ranged update.
        getIView().notifyDataSetChanged();
    }

    public void updateExposeLocation()
    {
        // Asks the presenter to recompute cell exposure for the list's current offset.
        getPresenter().updateOnOffsetChanged();
    }

    @Override
    public boolean usingPreciseAppearStateEvent()
    {
        return getPresenter().usingPreciseAppearStateEvent();
    }

    @Override
    protected IBaseXslListPresenter createIPresenter()
    {
        // The presenter and view factories are called with null as their parameter.
        return ((XslFactory) c().factory()
                .xsl())
                .list().listPresenter
                .create(null);
    }

    @Override
    protected IBaseXslListView createIView()
    {
        return ((XslFactory) c().factory().xsl()).list().listView.create(null);
    }

    @Override
    protected String getLogTag()
    {
        return LOG_TAG;
    }
}
