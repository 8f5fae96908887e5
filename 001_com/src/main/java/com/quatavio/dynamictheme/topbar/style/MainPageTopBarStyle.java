/*
 * Implements the main page top bar on the top_bar_main_page layout, which offers none of the
 * generic parts. Every generic accessor except getStatusBar and getRootView returns null, and both
 * setters do nothing. Its own getters look up, by id in mView, the search banner, that banner's
 * container, two LinearLayout buttons and a mask image.
 */
package com.quatavio.dynamictheme.topbar.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.taobao.quatavio.R;
import com.quanoto.android.dynamictheme.widget.TextBannerView;
import com.taobao.quatavio.utils.MJUrlImageView;

public class MainPageTopBarStyle extends ATopBarStyle{
    @Override
    public View createView(Context context) {
        return super.addView(context, R.layout.top_bar_main_page);
    }

    /**
     * Callers working through ATopBarStyle must expect null from this and the other generic
     * accessors below.
     */
    @Override
    public ViewGroup getLeftParent() {
        return null;
    }

    @Override
    public ViewGroup getRightParent() {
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
    public MJTopBarBtn getLeftBtn() {
        return null;
    }

    @Override
    public MJTopBarBtn getRightSearchBtn() {
        return null;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public View getToolbar() {
        return null;
    }

    /**
     * No-op: the call is accepted but the layout is unchanged.
     */
    @Override
    public void setTitleViewGravity(int gravity, int margin) {

    }

    @Override
    public void setBottomLineVisible(int visible) {

    }

    @Override
    public View getStatusBar() {
        return mView.findViewById(R.id.status_bar);
    }

    /**
     * Returns the same view as the inherited method.
     */
    @Override
    public View getRootView() {
        return mView;
    }

    public LinearLayout getSearchBannerScansView(){
        return (LinearLayout) mView.findViewById(R.id.btn_home_scans);
    }

    public LinearLayout getPicSearchBtn(){
        return (LinearLayout) mView.findViewById(R.id.btn_home_pic_search);
    }

    public TextBannerView getSearchBannerView(){
        // The cast requires the view with this id in top_bar_main_page to be a TextBannerView.
        return  (TextBannerView) mView.findViewById(R.id.hook_search_btn);
    }

    public View getSearchBannerViewParent(){
        return   mView.findViewById(R.id.hook_search_btn_parent);
    }

    public MJUrlImageView getMask(){
        return (MJUrlImageView) mView.findViewById(R.id.iv_head_mask);
    }
}
