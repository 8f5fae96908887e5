/*
 * Holds the tab descriptions for the main bottom navigation and drives its ViewPager.
 * perpareTabViewData fills the list with five fixed tabs in index order, and addTab appends custom
 * ones. setCurrentViewPage switches the pager page and reports back through a callback. Pager
 * operations do nothing unless the pager holds a MainNavigateTabFragmentAdapter.
 */
package com.taobao.quatavio.menu;

import com.taobao.quatavio.R;
import com.taobao.quatavio.etc.GlobalVar;

import java.util.ArrayList;
import java.util.List;

public class MainNavigateTab {

    protected MainNavigateTabViewPager mViewPager;    //需要被装载数据的ViewPager容器

    //TAB参数
    public static class TabParam{

        public int index;                   //TAB的index位置
        public int titleStringResId;        //文字字符串id
        public int iconResId;               //icon资源
        public int iconSelectedResId;       //选中狀態icon
        /**
         * Holds a drawable resource id by default.
         */
        public int backgroundColor = R.drawable.bg_btn_click_white;    //背景 Resources id
        public boolean isShow = true;

        public int tabViewResId;            //布局元素ID
    }

    //pageParam数据集合
    protected final List<TabParam> pageParams = new ArrayList<TabParam>();

    public MainNavigateTab(MainNavigateTabViewPager viewPager) {
        this.mViewPager = viewPager;
    }


    /**
     * Clears the list first, so repeated calls rebuild the same five tabs instead of adding
     * duplicates; returns this for chaining.
     */
    public  MainNavigateTab perpareTabViewData() {

        pageParams.clear();

        TabParam param = new TabParam();
        param.index=0;
        param.titleStringResId = R.string.t_tab_home_txt;
        param.iconResId = R.drawable.ic_tab_home;
        param.iconSelectedResId = R.drawable.ic_tab_home_select;
        pageParams.add(param);



        param = new TabParam();
        param.index=1;
        param.titleStringResId = R.string.miaobu_live_title;
        param.iconResId = R.drawable.ic_tab_xianchang;
        param.iconSelectedResId = R.drawable.ic_tab_xianchang_select;
        pageParams.add(param);


        param = new TabParam();
        param.index = 2;
        param.titleStringResId = R.string.sale;
        param.iconResId = R.drawable.ic_tab_sale;
        param.iconSelectedResId = R.drawable.ic_tab_sale_select;
        pageParams.add(param);


        param = new TabParam();
        param.index = 3;
        param.titleStringResId = R.string.cart_manager;
        param.iconResId = R.drawable.ic_tab_car;
        param.iconSelectedResId = R.drawable.ic_tab_car_select;
        pageParams.add(param);


        param = new TabParam();
        param.index = 4;
        param.titleStringResId = R.string.t_tab_queue_txt;
        param.iconResId = R.drawable.ic_tab_my;
        param.iconSelectedResId = R.drawable.ic_tab_my_select;
        pageParams.add(param);

        return this;
    }

    /**
     * Sets only the given fields, leaving index at its default of 0 and isShow at true.
     */
    public void addTab(int tabResId, int iconResId, int iconSelectedResId, int backgroundColor, int tabViewResId) {
        TabParam param = new TabParam();
        param.titleStringResId = tabResId;
        param.iconResId = iconResId;
        param.iconSelectedResId = iconSelectedResId;
        param.backgroundColor = backgroundColor;
        param.tabViewResId = tabViewResId;
        pageParams.add(param);
    }

    public List<TabParam> getTabParams() {
        return pageParams;
    }

    public void onAgainChanged() {
        if (mViewPager == null) return;
    }

    public void setCurrentViewPage(final int index, MainNavigateTabIndicator.SetItemCallBack mView) {

        //异常页面
        if (mViewPager == null ||
                mViewPager.getAdapter() == null || !(mViewPager.getAdapter() instanceof MainNavigateTabFragmentAdapter)) {
            return;
        }

        MainNavigateTabFragmentAdapter adapter = (MainNavigateTabFragmentAdapter)mViewPager.getAdapter();
        // An adapter with no pages stops here, so the callback is not called either.
        if (adapter.getCount() <= 0) {
            return;
        }

       // In debug builds an exception from setCurrentItem propagates and the callback is skipped.
       // Otherwise the exception is printed and setItemSuccess still runs in the finally block.
       if (GlobalVar.isDebug) {
            mViewPager.setCurrentItem(index);
            mView.setItemSuccess(index);
        }else  {
           try {
               mViewPager.setCurrentItem(index);

           }catch (Exception e) {
               e.printStackTrace();
           }finally {
               mView.setItemSuccess(index);
           }

       }
    }

    /**
     * Returns null unless the pager holds a MainNavigateTabFragmentAdapter.
     */
    public MainNavigateTabFragmentAdapter getCurrentAdapter() {
        if (mViewPager == null ||
                mViewPager.getAdapter() == null || !(mViewPager.getAdapter() instanceof MainNavigateTabFragmentAdapter)) {
            return null;
        }
        return  (MainNavigateTabFragmentAdapter)mViewPager.getAdapter();

    }

}
