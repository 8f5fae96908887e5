/*
 * Builds a search-style top bar and hands out its child views. createView passes the search bar
 * layout to addView, inherited from ATopBarStyle. Every getter then does a fresh findViewById on
 * mView, so callers get a view only once mView holds that bar. Views are looked up again on each
 * call and are not cached.
 */
package com.quanoto.android.dynamictheme.topbar.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.R;
import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;

public class SearchTopBarStyle extends ATopBarStyle {

    @Override
    public View createView(Context context) {
        return addView(context, R.layout.dynamic_base_search_top_bar);
    }

    public TextView getTvTitle() {
        return mView.findViewById(R.id.tv_title);
    }

    public ImageView getIvTitle() {
        return mView.findViewById(R.id.iv_title_icon);
    }

    @Override
    public TextView getTitleView() {
        // Returns the same tv_title view as getTvTitle, so changes made through either method
        // reach one TextView.
        return mView.findViewById(R.id.tv_title);
    }

    @Override
    public void setBottomLineVisible(int visibility) {
        // visibility is a View constant such as View.GONE. It acts on the same topbar_line view
        // that getTopBarLine returns.
        mView.findViewById(R.id.topbar_line).setVisibility(visibility);
    }

    @Override
    public void setTitleViewGravity(int gravity, int horizontalGravity) {
    }

    @Override
    public ViewGroup getLeftParent() {
        return mView.findViewById(R.id.left);
    }

    @Override
    public ViewGroup getRightParent() {
        return mView.findViewById(R.id.right);
    }

    @Override
    public MJTopBarBtn getLeftBtn() {
        return mView.findViewById(R.id.btn_left);
    }

    @Override
    public MJTopBarBtn getRightSearchBtn() {
        // The right side has three MJTopBarBtn slots: right1 comes from here, right2 from
        // getTvRightParent and right3 from getRightBtn.
        return mView.findViewById(R.id.right1);
    }

    @Override
    public View getStatusBar() {
        return mView.findViewById(R.id.status_bar);
    }

    @Override
    public View getToolbar() {
        return mView.findViewById(R.id.toolbar);
    }

    @Override
    public TextView getTvLeft() {
        return mView.findViewById(R.id.tv_left);
    }

    @Override
    public ViewGroup getTvLeftParent() {
        return (ViewGroup) mView.findViewById(R.id.tv_left_parent);
    }

    public EditText getEdtSearch() {
        return mView.findViewById(R.id.e_search_header_center_edit);
    }

    /**
     * Returns the ViewGroup wrapping the clear control rather than a Button, so click listeners
     * and visibility changes apply to the whole layout.
     */
    public ViewGroup getSearchClearBtn() {
        return mView.findViewById(R.id.delete_input_text_layout);
    }

    public TextView getCancelTv() {
        return mView.findViewById(R.id.cancel_text_view);
    }

    public LinearLayout getSearchTopBarLL() {
        return mView.findViewById(R.id.search_type_topbar_ll);
    }

    public MJTopBarBtn getTvRightParent() {
        // Despite its name, this returns the right2 MJTopBarBtn, not a plain parent layout.
        return mView.findViewById(R.id.right2);
    }

    public MJTopBarBtn getRightBtn() {
        return mView.findViewById(R.id.right3);
    }

    /**************************************  挂载的 view ***********************************************/
    public LinearLayout getHookSearchModeLl() {
        // Like the other lookups, each hook getter returns null when the hook id is not in the
        // inflated layout.
        return mView.findViewById(R.id.hook_search_mode_ll);
    }

    public Button getHookSearchBtn() {
        return mView.findViewById(R.id.hook_search_btn);
    }

    public RelativeLayout getHookIvRightParent() {
        return mView.findViewById(R.id.hook_iv_right_parent);
    }

    public ImageView getHookIvRight() {
        return mView.findViewById(R.id.hook_iv_right);
    }

    public RelativeLayout getHookTvRightParent() {
        return mView.findViewById(R.id.hook_tv_right_parent);
    }

    public TextView getHookTvRight() {
        return mView.findViewById(R.id.hook_tv_right);
    }

    public View getHookDividerView() {
        return mView.findViewById(R.id.hook_divider_view);
    }

    public TextView getTvRight() {
        // tv_right is a different view from hook_tv_right, which getHookTvRight returns.
        return mView.findViewById(R.id.tv_right);
    }

    public View getTopBarLine() {
        return mView.findViewById(R.id.topbar_line);
    }
}
