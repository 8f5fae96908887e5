/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, datasource part): searches kept locally; no search server. See README. */
package com.taobao.android.searchbaseframe.datasource.impl;

import com.taobao.android.searchbaseframe.datasource.impl.bean.ResultLayoutInfoBean;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.result.AbsSearchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A search answer made of list cells, named modules, tabs and layout info. */
public class BaseSearchResult extends AbsSearchResult {

    private final List<BaseCellBean> mCells = new ArrayList<>();
    private final Map<String, BaseTypedBean> mMods = new HashMap<>();
    private List<TabBean> mTabs = new ArrayList<>();
    private int mDefaultTabIndex;
    private ResultLayoutInfoBean mThemeBean;
    private Object mSearchConfig;
    private Object mCurrentData;
    private boolean mHasSections;
    private boolean mHasSectionClip;
    private boolean mHasBarrier;

    /** Whether the cells stop at a barrier cell (the rest comes later). */
    public boolean hasBarrier() {
        return mHasBarrier;
    }

    public void setHasBarrier(boolean hasBarrier) {
        mHasBarrier = hasBarrier;
    }

    public List<BaseCellBean> getCells() {
        return mCells;
    }

    public int getCellsCount() {
        return mCells.size();
    }

    public BaseCellBean getCell(int position) {
        return position >= 0 && position < mCells.size() ? mCells.get(position) : null;
    }

    public void addCell(BaseCellBean cell) {
        mCells.add(cell);
    }

    public boolean hasListResult() {
        return !mCells.isEmpty();
    }

    public BaseTypedBean getMod(String name) {
        return mMods.get(name);
    }

    public List<TabBean> getTabs() {
        return mTabs;
    }

    public int getDefaultTabIndex() {
        return mDefaultTabIndex;
    }

    public ResultLayoutInfoBean getThemeBean() {
        return mThemeBean;
    }

    public Object getSearchConfig() {
        return mSearchConfig;
    }

    public void setSearchConfig(Object config) {
        mSearchConfig = config;
    }

    public Object getCurrentData() {
        return mCurrentData;
    }

    public boolean hasSections() {
        return mHasSections;
    }

    public boolean hasSectionClip() {
        return mHasSectionClip;
    }

    public void setHasSectionClip(boolean hasSectionClip) {
        mHasSectionClip = hasSectionClip;
    }
}
