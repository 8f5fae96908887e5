/*
 * Turns a list of TabBean into a ViewPager of search fragments. getItem builds a web or native
 * fragment for each tab, stores the tab's param and index in the fragment's arguments, and records
 * the fragment in the fragment holder. instantiateItem then initializes each fragment lazily with
 * a param pack; the page's initial model goes to at most one selected tab, and every other tab
 * gets a newly created model. init must run before any fragment is instantiated, because the param
 * pack is derived from mPageParamPack, and init also removes fragments left from a previous page.
 * setPrimaryItem tracks the visible fragment and sends leave and enter callbacks, while
 * mIsFirstLazyLoadCompleted is read and set by the fragments to hold other tabs back until the
 * default tab has loaded.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchBaseFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchNativeFragment;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.SearchWebFragment;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.util.SearchLog;

import java.util.ArrayList;
import java.util.List;

public final class SearchPagerAdapter extends FragmentPagerAdapter {

    private final static String LOG_TAG = "SearchPagerAdapter";

    private final FragmentManager mFragmentManager;
    private BaseSrpParamPack mPageParamPack;
    /**
     * Backs getCount and every position lookup. setTabs refills it in place, so the list that
     * getTabs returns follows later setTabs calls.
     */
    private final List<TabBean> mTabs = new ArrayList<>();

    /**
     * 当前显示的fragment
     */
    private SearchBaseFragment mCurrentFragment;
    /**
     * 默认进入的tab
     */
    private TabBean mDefaultTab;
    /**
     * init的model是否被使用过
     * 首次进入的tab会使用init model，后续不会再使用
     */
    private boolean mIsInitModelUsed = false;
    /**
     * 首次目标tab是否加载完成
     */
    public boolean mIsFirstLazyLoadCompleted;

    private SCore mSCore;

    /**
     * Receives every fragment made by getItem, so that clearSavedfragments can remove them from
     * the FragmentManager.
     */
    @NonNull
    private IFragmentHolder mFragmentHolder;

    public SearchPagerAdapter(FragmentManager fragmentManager, SCore core, @NonNull IFragmentHolder fragmentHolder) {
        super(fragmentManager);

        this.mFragmentManager = fragmentManager;
        mSCore = core;
        mFragmentHolder = fragmentHolder;
    }

    /**
     * 移除所有已保存或已添加的fragment
     */
    private void clearSavedfragments() {
        // A copy, so the loop below iterates a fixed snapshot and the holder can be cleared once
        // the transaction has run.
        List<Fragment> fragments = new ArrayList<>(mFragmentHolder.getFragments());
        SearchLog.logD(LOG_TAG, "holded fragments count is " + fragments.size());
        List<Fragment> activeFragments = mFragmentManager.getFragments();
        if (activeFragments != null) {
            SearchLog.logD(LOG_TAG, "added fragments count is " + activeFragments.size());
        }
        // Fragments attached to the FragmentManager are removed only when the holder recorded
        // none; otherwise only the recorded fragments are removed.
        if (fragments.size() == 0 && activeFragments != null) {
            // 没有保存的fragment时，移除FragmentManager中已添加的fragment
            fragments.addAll(activeFragments);
        }
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                SearchLog.logD(LOG_TAG, "remove fragment");
                transaction.remove(fragment);
            } else {
                SearchLog.logD(LOG_TAG, "fragment is null");
            }
        }
        // Commits synchronously and tolerates saved state, so the old fragments are gone before
        // the pager asks for fragments for the new tabs.
        transaction.commitNowAllowingStateLoss();
        // holding fragments列表也需要移除
        mFragmentHolder.clearFragments();
    }

    /**
     * Keeps the activity and parent from the page pack and changes only the model. With newModel
     * true, the model creator builds a widget model from tabParam; with false, the page's own
     * model adapter is shared.
     */
    private BaseSrpParamPack createParamPack(boolean newModel, String tabParam) {
        WidgetModelAdapter modelAdapter = newModel ? this.mPageParamPack.modelAdapter.getModelCreator().createWidgetModel(tabParam) : this.mPageParamPack.modelAdapter;
        return new BaseSrpParamPack(mPageParamPack.activity, mPageParamPack.parent, modelAdapter);
    }

    /**
     * Matches through List.indexOf, that is, TabBean.equals; returns -1 for null or for a tab not
     * in the list.
     */
    private int getIndexOfTab(TabBean bean) {
        if (bean == null) {
            return -1;
        }
        return mTabs.indexOf(bean);
    }

    /**
     * Returns null at or past the tab count, which getItemPosition turns into POSITION_NONE.
     */
    private TabBean getTabBeanByPosition(int position) {
        if (position >= mTabs.size()) {
            return null;
        }
        return mTabs.get(position);
    }

    /**
     * 懒加载
     *
     * @param fragment
     * @param position
     */
    private void initFragment(SearchBaseFragment fragment, int position) {
        // instantiateItem calls this for every fragment it returns, including fragments that
        // FragmentPagerAdapter reuses, so a fragment that is already inited keeps its widget and
        // model.
        if (fragment.isInited()) {
            return;
        }
        // getItem has already set the core; this covers fragments that reach this point without
        // one.
        if (fragment.getSCore() == null) {
            fragment.setSCore(mSCore);
        }
        BaseSrpParamPack paramPack;
        TabBean tab = getTab(position);
        if (tab == null) {
            mSCore.log().e(LOG_TAG, "initNativeFragment:tab is null");
            return;
        }

        // 首次创建正常传入，重复创建tab时要重新创建model
        if (fragment instanceof SearchNativeFragment) {
            // Native and web fragments get their param pack the same way. A web fragment receives
            // its url first, because SearchWebFragment.init passes that url to its widget.
            paramPack = obtainParamPack(tab);
            fragment.init(paramPack);
        } else if (fragment instanceof SearchWebFragment) {
            ((SearchWebFragment) fragment).setUrl(tab.url);
            paramPack = obtainParamPack(tab);
            fragment.init(paramPack);
        }
        // Set on every fragment that gets this far, including ones that are neither native nor web
        // and so stay uninited; doLazyLoad uses it to hold back tabs other than the default.
        fragment.setPagerAdapter(this);
    }

    /**
     * Only the selected tab can take the page's initial model, and only while that model is unused
     * and one of these holds: there is at most one tab, the init datasource names no tab, or it
     * names this tab's param. Example: if the datasource tab is "b", a selected tab "b" reuses the
     * init model and sets the flag, a selected tab "a" gets a new model, and once the flag is set
     * every tab gets a new model.
     */
    private BaseSrpParamPack obtainParamPack(TabBean tab) {
        BaseSrpParamPack paramPack;
        String datasourceTab = this.mPageParamPack.modelAdapter.getInitDatasource().getTab();
        if (!mIsInitModelUsed) {
            if (tab.isSelected && (mTabs.size() <= 1 || TextUtils.isEmpty(datasourceTab) || TextUtils.equals(datasourceTab, tab.param))) {
                // 第一次创建tab时使用默认的model
                mSCore.log().d(LOG_TAG, "initNativeFragment: current tab is default tab, use init model");
                paramPack = createParamPack(false, tab.param);
                mIsInitModelUsed = true;
            } else {
                mSCore.log().d(LOG_TAG, "initNativeFragment: init model can be used, but current tab is not default tab, create new model");
                paramPack = createParamPack(true, tab.param);
            }
        } else {
            // 后续的tab重新创建model
            mSCore.log().d(LOG_TAG, "initNativeFragment: init model has been used, create new model");
            paramPack = createParamPack(true, tab.param);
        }
        return paramPack;
    }

    /**
     * 清除当前PagerAdapter
     */
    public void clear() {
        mSCore.log().d(LOG_TAG, "clear the pagerAdapter");
        // With the tab list empty, notifyDataSetChanged makes the pager read a count of 0, and
        // getItemPosition returns POSITION_NONE for every existing SearchBaseFragment.
        setTabs(null);
        notifyDataSetChanged();
        mSCore.log().d(LOG_TAG, "clear complete");
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    public SearchBaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public int getDefaultTabIndex() {
        // Returns -1 while setTabs has produced no default tab.
        return getIndexOfTab(mDefaultTab);
    }

    @Override
    public Fragment getItem(int position) {
        TabBean tab = mTabs.get(position);
        if (tab == null) {
            Log.e(LOG_TAG, "getItem tab is null:" + position);
            return null;
        }
        mSCore.log().d(LOG_TAG, "getItem:" + position + "-" + tab.bizName);
        SearchBaseFragment fragment;
        // An h5 tab becomes a web fragment only when the child page factory has a web widget
        // creator; otherwise it is shown as a native fragment.
        if (TextUtils.equals("h5", tab.type)) {
            if (((ChildPageFactory) mSCore.factory().childPage()).webChildPageWidget != null) {
                fragment = new SearchWebFragment();
            } else {
                fragment = new SearchNativeFragment();
            }
        } else {
            fragment = new SearchNativeFragment();
        }
        fragment.setSCore(mSCore);
        // getItemPosition later reads this index back, and doLazyLoad compares this param with the
        // default tab.
        fragment.setTabArguments(tab.param, position);
        // Recorded so that the next init can remove it through clearSavedfragments.
        mFragmentHolder.saveFragment(fragment);
        return fragment;
    }

    /**
     * 返回fragment参数中保存的tab位置，找不到对应tab时返回POSITION_NONE
     */
    @Override
    public int getItemPosition(Object object) {
        mSCore.log().d(LOG_TAG, "getItemPosition:" + object);
        if (!(object instanceof SearchBaseFragment)) {
            return POSITION_UNCHANGED;
        }
        SearchBaseFragment fragment = (SearchBaseFragment) object;
        // The index saved at creation is returned whenever a tab still exists at that index.
        // Example: after setTabs leaves two tabs, a fragment created at index 3 gets POSITION_NONE
        // and is dropped, while one created at index 1 stays at position 1.
        int index = fragment.getTabIndex();
        TabBean tab = getTabBeanByPosition(index);
        if (tab == null) {
            mSCore.log().d(LOG_TAG, "cannot find tabBean by index");
            return POSITION_NONE;
        } else {
            mSCore.log().d(LOG_TAG, "getItemPosition:index=" + index + " tabBean:" + tab);
        }
        return index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabBean tab = mTabs.get(position);
        if (tab == null) {
            // Fallback title for a null entry in the list.
            return "默认";
        }
        return tab.showText;
    }

    public TabBean getTab(int position) {
        // Returns null for out-of-range positions instead of throwing.
        if (position < 0 || position >= mTabs.size()) {
            return null;
        }
        return mTabs.get(position);
    }

    public List<TabBean> getTabs() {
        return mTabs;
    }

    public final void init(BaseSrpParamPack paramPack) {
        mPageParamPack = paramPack;

        // Removing the old fragments means FragmentPagerAdapter cannot reuse fragments that still
        // hold the previous page's model, so getItem is called again for each position.
        clearSavedfragments();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mSCore.log().d(LOG_TAG, "instantiateItem:" + position);
        // The superclass either finds a fragment already added for this position or calls getItem.
        // initFragment then runs in both cases.
        Object object = super.instantiateItem(container, position);
        if (object instanceof SearchBaseFragment) {
            initFragment((SearchBaseFragment) object, position);
        }
        return object;
    }

    public boolean isDefaultTab(String tabParam) {
        if (mDefaultTab == null) {
            return false;
        }
        // Compares only the tab param; returns false until a default tab exists.
        return TextUtils.equals(mDefaultTab.param, tabParam);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (object instanceof SearchBaseFragment && ((SearchBaseFragment) object).getView() == view);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Runs only when the primary object changes, so repeated calls for the same fragment do
        // nothing. The old fragment leaves before the new one receives onTabChanged and then
        // onTabEnter.
        if (object != mCurrentFragment && object instanceof SearchBaseFragment) {
            mSCore.log().d(LOG_TAG, "setPrimaryItem:" + position);
            SearchBaseFragment fragment = (SearchBaseFragment) object;

            if (mCurrentFragment != null) {
                mCurrentFragment.onTabLeave();
            }
            mCurrentFragment = fragment;

            mCurrentFragment.onTabChanged();
            mCurrentFragment.onTabEnter();
        }
    }

    /**
     * @param tabs
     */
    public void setTabs(List<TabBean> tabs) {
        // The last selected tab in the list becomes the default; for example, [a, b(selected),
        // c(selected)] gives c. A null list only empties the tabs.
        mTabs.clear();
        if (tabs != null) {
            for (TabBean tab : tabs) {
                if (tab.isSelected) {
                    mDefaultTab = tab;
                }
                mTabs.add(tab);
            }
        }
        if (mDefaultTab == null && mTabs.size() > 0) {
            mDefaultTab = mTabs.get(0);
        }
    }

    /**
     * find position index of the tab which is param, if not in the tabList, return -1
     *
     * @param param
     * @return
     */
    public int getIndexOfTab(String param) {
        // Linear search that returns the first tab whose param equals this one and skips null
        // entries; a null param returns -1 at once.
        int index = -1;
        if(param == null){
            return index;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            TabBean tab = mTabs.get(i);
            if(tab != null && TextUtils.equals(param, tab.param)){
                index = i;
                break;
            }
        }
        return index;
    }
}
