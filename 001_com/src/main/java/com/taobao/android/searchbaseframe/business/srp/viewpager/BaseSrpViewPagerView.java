/*
 * Builds the SearchViewPager for search results and fills it with a SearchPagerAdapter backed by
 * the activity's support FragmentManager. createView must run first, because it stores the
 * activity and the pager that setupViewPager and switchTo use. setFragmentHolder should come
 * before setupViewPager, since the holder is handed to the adapter only when that adapter is
 * constructed. The off-screen page limit is read from the page config.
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
import com.taobao.quatavio.R;

import java.util.List;

public class BaseSrpViewPagerView extends
        AbsView<SearchViewPager, IBaseSrpViewPagerPresenter> implements IBaseSrpViewPagerView {

    /**
     * The creator ignores its input; widgets reach it through V_CREATOR.
     */
    public static final Creator<Void, BaseSrpViewPagerView> CREATOR = new Creator<Void, BaseSrpViewPagerView>() {
        @NonNull
        @Override
        public BaseSrpViewPagerView create(Void aVoid) {
            return new BaseSrpViewPagerView();
        }
    };

    /**
     * Kept until setupViewPager passes it to a new adapter; setting it later does not reach an
     * adapter that already exists.
     */
    private IFragmentHolder fragmentHolder;

    private Activity mActivity;
    private SearchViewPager mViewPager;
    private SearchPagerAdapter mPagerAdapter;

    @Override
    public SearchPagerAdapter getPagerAdapter() {
        return mPagerAdapter;
    }

    @Override
    public void setFragmentHolder(IFragmentHolder fragmentHolder) {
        this.fragmentHolder = fragmentHolder;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setupViewPager(List<TabBean> tabs, BaseSrpParamPack paramPack) {
        // Each call builds a new adapter that replaces the previous one; the cast requires the
        // context from createView to be a FragmentActivity.
        mPagerAdapter = new SearchPagerAdapter(((FragmentActivity) mActivity).getSupportFragmentManager(), c(), fragmentHolder);
        // The param pack is given to the adapter before the pager is attached; the tabs are set
        // afterwards, and notifyDataSetChanged makes the pager count the pages again.
        mPagerAdapter.init(paramPack);
        mViewPager.setAdapter(mPagerAdapter);
        mPagerAdapter.setTabs(tabs);
        mPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void switchTo(int position) {
        // False jumps straight to the page with no smooth scroll animation.
        mViewPager.setCurrentItem(position, false);
    }

    @Override
    public SearchViewPager createView(Context context, @Nullable ViewGroup container) {
        // The context must be an Activity, because setupViewPager later casts it to
        // FragmentActivity.
        mActivity = (Activity) context;
        // attachToRoot is false, so the caller is the one that adds the pager to the container.
        mViewPager = (SearchViewPager) LayoutInflater.from(context).inflate(R.layout.libsf_srp_viewpager, container, false);
        int offScreenPageLimit = ((SFSrpConfig.PageConfig) c().config().page()).PAGER_OFFSCREEN_LIMIT;
        // A limit of zero or less leaves the ViewPager's own default in place.
        if (offScreenPageLimit > 0) {
            mViewPager.setOffscreenPageLimit(offScreenPageLimit);
        }
        return mViewPager;
    }

    @Override
    public SearchViewPager getView() {
        return mViewPager;
    }
}
