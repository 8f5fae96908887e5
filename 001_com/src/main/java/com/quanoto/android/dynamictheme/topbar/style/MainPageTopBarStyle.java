/*
 * Style for the main page top bar, inflating dynamic_top_bar_main_page. It exposes the search
 * banner, scan and picture-search buttons, the header mask image and the status bar by id. The
 * generic accessors from ATopBarStyle return null, and the title-gravity and bottom-line setters
 * do nothing. Code that works through the base type must therefore handle null when given this
 * style.
 */
package com.quanoto.android.dynamictheme.topbar.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.R;
import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.quanoto.android.dynamictheme.widget.TextBannerView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class MainPageTopBarStyle extends ATopBarStyle {

    public View getStatusBar() {
        return mView.findViewById(R.id.status_bar);
    }

    /**
     * The cast needs hook_search_btn in this layout to be a TextBannerView, or a
     * ClassCastException follows.
     */
    public TextBannerView getSearchBannerView() {
        return (TextBannerView) mView.findViewById(R.id.hook_search_btn);
    }

    public LinearLayout getSearchBannerScansView() {
        return (LinearLayout) mView.findViewById(R.id.btn_home_scans);
    }

    public LinearLayout getPicSearchBtn() {
        return (LinearLayout) mView.findViewById(R.id.btn_home_pic_search);
    }

    public View getSearchBannerViewParent() {
        return mView.findViewById(R.id.hook_search_btn_parent);
    }

    /**
     * Returns the same mView as the base implementation, so it is null before createView.
     */
    public View getRootView() {
        return mView;
    }

    public TUrlImageView getMask() {
        return (TUrlImageView) mView.findViewById(R.id.iv_head_mask);
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public MJTopBarBtn getLeftBtn() {
        return null;
    }

    @Override
    public ViewGroup getLeftParent() {
        return null;
    }

    @Override
    public ViewGroup getRightParent() {
        return null;
    }

    @Override
    public void setTitleViewGravity(int gravity, int positionDp) {

    }

    @Override
    public MJTopBarBtn getRightSearchBtn() {
        return null;
    }

    @Override
    public TextView getTvLeft() {
        return null;
    }

    @Override
    public ViewGroup getTvLeftParent() {
        return null;
    }

    @Override
    public void setBottomLineVisible(int visible) {

    }

    @Override
    public View getToolbar() {
        return null;
    }

    @Override
    public View createView(Context context) {
        // Like the base style, this stores the inflated root in mView for the accessors above.
        return addView(context, R.layout.dynamic_top_bar_main_page);
    }
}
