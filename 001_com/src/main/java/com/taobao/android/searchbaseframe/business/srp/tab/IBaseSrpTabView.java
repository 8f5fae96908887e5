/*
 * View contract for a tab bar whose root is a Material TabLayout: it can be wired to a ViewPager,
 * filled with custom tabs, hidden and shown.
 */
package com.taobao.android.searchbaseframe.business.srp.tab;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseSrpTabView extends IView<TabLayout, IBaseSrpTabPresenter> {

    void replaceAllWithCustomTabs();

    void setupWithViewPager(ViewPager viewPager, boolean autoRefresh);

    void hide();

    void show();
}
