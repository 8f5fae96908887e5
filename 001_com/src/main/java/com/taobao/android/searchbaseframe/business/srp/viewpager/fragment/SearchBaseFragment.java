/*
 * Base fragment for one search tab, which delays its work until it has been inited by the adapter,
 * has a view and is visible. init builds the child page widget from the param pack. onViewCreated
 * marks components for creation. doLazyLoad is triggered from setUserVisibleHint or
 * onActivityCreated; it creates components once per view, binds data once, and refreshes the
 * shared header parts on every run. Through mAdapter it shares mIsFirstLazyLoadCompleted with the
 * other tabs, so that only the default tab can load before that flag is set. The tab param and
 * index are carried in the fragment arguments.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.childpage.base.IBaseSrpChildPageWidget;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEvent;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.widget.IWidget;

import java.util.Map;

public abstract class SearchBaseFragment<WIDGET extends IBaseSrpChildPageWidget> extends Fragment {

    private final static String LOG_TAG = "SearchBaseFragment";

    private final static String ARG_KEY_TAB_PARAM = "tabParam";
    private final static String ARG_KEY_TAB_INDEX = "tabIndex";

    protected WIDGET mChildPageWidget;
    protected BaseSrpParamPack mParamPack;
    protected SCore mSCore;

    private boolean mInited;
    /**
     * view是否创建完成，创建完成后，才能绑定数据或者进行懒加载
     */
    private boolean mIsViewCreated;
    /**
     * Set again by each onViewCreated, so components are rebuilt for each new view; cleared after
     * createComponents.
     */
    protected boolean mNeedCreateComponents;
    /**
     * Starts true and is cleared after the first bind. Nothing in this class sets it again, so
     * data is bound once per fragment instance even if the view is recreated.
     */
    private boolean mNeedBindData = true;
    protected Map<String, String> mExtraParams;
    protected SearchPagerAdapter mAdapter;

    public void doLazyLoad() {
        // 默认tab加载完成之前，其他tab不加载
        if (mAdapter != null) {
            // While the adapter reports that the first load is not done, only the fragment whose
            // param equals the default tab's may go on. A fragment without an adapter is never
            // held back.
            if (!mAdapter.mIsFirstLazyLoadCompleted) {
                if (!mAdapter.isDefaultTab(getTabParam())) {
                    mSCore.log().d(LOG_TAG, "默认tab尚未加载");
                    return;
                }
            }
        }
        if (isInited() && isViewCreated()) {
            if (mNeedCreateComponents) {
                createComponents();
                mNeedCreateComponents = false;
            }
            if (mNeedBindData) {
                bindDataToView();
                mNeedBindData = false;
            }
            // Runs on every successful load, unlike the two one-time steps above, so the shared
            // header parts follow the tab being shown.
            updateSharedComponent();
            prepareSharedContainer();
            IWidget childPageWidget = mChildPageWidget;
            if (childPageWidget != null) {
                childPageWidget.postEvent(PageEvent.ShowHeader.create());
            }
            if (mAdapter != null) {
                // The first fragment to get past the checks sets the shared flag, which lets the
                // other tabs load the next time they become visible.
                if (!mAdapter.mIsFirstLazyLoadCompleted) {
                    mSCore.log().d(LOG_TAG, "默认tab已加载");
                    mAdapter.mIsFirstLazyLoadCompleted = true;
                }
            }
        } else {
            mSCore.log().e(LOG_TAG, "fragment is not inited or view is not created!");
        }
    }

    public SCore getSCore() {
        return mSCore;
    }

    public int getTabIndex() {
        Bundle args = getArguments();
        if (args == null) {
            // Returns 0 when no arguments were ever set.
            return 0;
        }
        return args.getInt(ARG_KEY_TAB_INDEX);
    }

    public void init(BaseSrpParamPack paramPack) {
        mParamPack = paramPack;

        // Subclasses build the widget from mSCore and mParamPack, so both must be set first.
        // setTabArguments must already have run for the widget to receive the tab arguments.
        mChildPageWidget = createChildWidget();
        mChildPageWidget.setTabArguments(getArguments());
        mInited = true;
    }

    public boolean isInited() {
        return mInited;
    }

    public boolean isViewCreated() {
        return mIsViewCreated;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUserVisibleHint skips loading while no view exists; this retries once the activity is
        // created, provided the tab is visible and inited.
        if (getUserVisibleHint() && mInited) {
            doLazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mChildPageWidget != null) {
            mChildPageWidget.onDestroyChildPage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // doLazyLoad refuses to run until a new view is created.
        mIsViewCreated = false;
        Log.d(LOG_TAG, getTabParam() + ":onDestroyView");
    }

    public void onTabChanged() {
        mChildPageWidget.onTabChanged();
    }

    public void onTabEnter() {
        if (mChildPageWidget != null) {
            mChildPageWidget.onTabEnter();
        }
    }

    public void onTabLeave() {
        if (mChildPageWidget != null) {
            mChildPageWidget.onTabLeave();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIsViewCreated = true;
        // Only component creation is requested again for the new view; data binding is not.
        mNeedCreateComponents = true;
        Log.d(LOG_TAG, getTabParam() + ":onViewCreated");
    }

    protected abstract WIDGET createChildWidget();

    protected void createComponents() {

    }

    protected void prepareSharedContainer() {

    }

    protected void destroyComponents() {

    }

    public void setExtraParams(Map<String, String> params) {
        mExtraParams = params;
    }

    public void setPagerAdapter(SearchPagerAdapter adapter) {
        mAdapter = adapter;
    }

    public void setSCore(SCore core) {
        mSCore = core;
    }

    public void setTabArguments(String param, int index) {
        // Kept in the arguments so they stay with the fragment; getTabIndex and getTabParam read
        // them back.
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY_TAB_PARAM, param);
        bundle.putInt(ARG_KEY_TAB_INDEX, index);
        setArguments(bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when a view exists; otherwise onActivityCreated triggers the load later.
        if (isVisibleToUser && mIsViewCreated) {
            doLazyLoad();
        }
        Log.d(LOG_TAG, getTabParam() + ":" + "setUserVisibleHint:" + isVisibleToUser);
    }

    protected void bindDataToView() {
        mSCore.log().d(LOG_TAG, "bindDataToView: " + getArguments());
        mChildPageWidget.bindWithData(null);
    }

    protected String getTabParam() {
        Bundle args = getArguments();
        if (args == null) {
            // Returns an empty string when there are no arguments, but the stored param itself can
            // be null.
            return "";
        }
        return args.getString(ARG_KEY_TAB_PARAM);
    }

    protected void updateSharedComponent() {
        // The header partner is bound before the header widgets are shown, and the widget then
        // refreshes its shared component.
        mChildPageWidget.bindHeaderPartner();
        mChildPageWidget.showHeaderWidgets();

        mChildPageWidget.updateSharedComponent();
    }
}
