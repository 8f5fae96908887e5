/*
 * View contract for the search view pager, rooted at a SearchViewPager. It builds the pager from a
 * list of TabBean, switches the current page, exposes its SearchPagerAdapter and accepts a
 * fragment holder.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import com.taobao.android.searchbaseframe.business.srp.SFSrpConfig;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.viewpager.fragment.IFragmentHolder;
import com.taobao.android.searchbaseframe.business.srp.viewpager.uikit.SearchViewPager;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.bean.TabBean;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.quatavio.R;
import java.util.List;

public interface IBaseSrpViewPagerView extends IView<SearchViewPager, IBaseSrpViewPagerPresenter> {
    SearchPagerAdapter getPagerAdapter();

    void setFragmentHolder(IFragmentHolder fragmentHolder);

    /**
     * BaseSrpViewPagerPresenter calls this only after a new search whose total result is present,
     * not failed and has a non-empty tab list. It passes the param pack from its widget's
     * getCreatorParam.
     */
    void setupViewPager(List<TabBean> tabs, BaseSrpParamPack paramPack);

    /**
     * BaseSrpViewPagerPresenter calls this right after setupViewPager, with the result's default
     * tab index, so that tab is shown first.
     */
    void switchTo(int position);
}
