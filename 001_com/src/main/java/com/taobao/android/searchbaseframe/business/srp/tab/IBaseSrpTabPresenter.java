/*
 * Presenter contract for the search tab bar: it links the tabs to a ViewPager and maps each
 * TabLayout tab back to its TabBean.
 */
package com.taobao.android.searchbaseframe.business.srp.tab;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseSrpTabPresenter extends IPresenter<IBaseSrpTabView, BaseSrpTabWidget> {

    void bindWithViewPager(ViewPager viewPager);

    TabBean getTabBean(TabLayout.Tab tab);
}
