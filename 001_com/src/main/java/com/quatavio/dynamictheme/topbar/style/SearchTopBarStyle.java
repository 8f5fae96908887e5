/*
 * Implements the search top bar on the base_search_top_bar layout. Unlike BaseTopBarStyle, it also
 * supplies the left text view and its container. Every getter resolves its view by id in mView on
 * each call, so createView must run first. An id the layout lacks yields null, and a view of
 * another type raises ClassCastException.
 */
package com.quatavio.dynamictheme.topbar.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.taobao.quatavio.R;

public class SearchTopBarStyle extends ATopBarStyle{
    @Override
    public View createView(Context context) {
        return super.addView(context, R.layout.base_search_top_bar);
    }

    /**
     * The getters from here to getHookDividerView expose parts outside the ATopBarStyle contract,
     * so callers need a SearchTopBarStyle reference.
     */
    public TextView getCancelTv(){
        return (TextView) mView.findViewById(R.id.cancel_text_view);
    }

    public Button getHookSearchBtn(){
        return (Button) mView.findViewById(R.id.hook_search_btn);
    }

    public LinearLayout getHookSearchModeLl(){
        return (LinearLayout) mView.findViewById(R.id.hook_search_mode_ll);
    }

    public ImageView getHookIvRight(){
        return (ImageView) mView.findViewById(R.id.hook_iv_right);
    }

    public TextView getHookTvRight(){
        return (TextView) mView.findViewById(R.id.hook_tv_right);
    }

    public RelativeLayout getHookIvRightParent(){
        return (RelativeLayout) mView.findViewById(R.id.hook_iv_right_parent);
    }

    public RelativeLayout getHookTvRightParent(){
        return (RelativeLayout) mView.findViewById(R.id.hook_tv_right_parent);
    }

    public View getHookDividerView(){
        return  mView.findViewById(R.id.hook_divider_view);
    }


    @Override
    public ViewGroup getLeftParent() {
        return (ViewGroup) mView.findViewById(R.id.left);
    }

    @Override
    public ViewGroup getRightParent() {
        return (ViewGroup) mView.findViewById(R.id.right);
    }

    @Override
    public TextView getTvLeft() {
        return (TextView) mView.findViewById(R.id.tv_left);
    }

    @Override
    public ViewGroup getTvLeftParent() {
        return (ViewGroup) mView.findViewById(R.id.tv_left_parent);
    }

    /**
     * Resolves right2 as an MJTopBarBtn. The three right-side buttons map to right1
     * (getRightSearchBtn), right2 (this method) and right3 (getRightBtn).
     */
    public MJTopBarBtn  getTvRightParent(){
        return (MJTopBarBtn ) mView.findViewById(R.id.right2);
    }

    public MJTopBarBtn  getRightBtn(){
        return (MJTopBarBtn ) mView.findViewById(R.id.right3);
    }

    /**
     * 获取清空按钮
     */
    public  ViewGroup getSearchClearBtn(){
        // The control is exposed as its ViewGroup container, delete_input_text_layout, rather than
        // as an MJTopBarBtn.
        return (ViewGroup) mView.findViewById(R.id.delete_input_text_layout);
    }


    @Override
    public MJTopBarBtn getLeftBtn() {
        return (MJTopBarBtn) mView.findViewById(R.id.btn_left);
    }

    @Override
    public MJTopBarBtn getRightSearchBtn() {
        return (MJTopBarBtn) mView.findViewById(R.id.right1);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) mView.findViewById(R.id.tv_title);
    }

    @Override
    public View getToolbar() {
        return mView.findViewById(R.id.toolbar);
    }

    /**
     * No-op: this style never repositions its title.
     */
    @Override
    public void setTitleViewGravity(int gravity, int margin) {

    }

    @Override
    public void setBottomLineVisible(int visible) {
        // getTopBarLine returns this same topbar_line view, so its visibility can also be changed
        // directly there.
        mView.findViewById(R.id.topbar_line).setVisibility(visible);
    }

    @Override
    public View getStatusBar() {
        return mView.findViewById(R.id.status_bar);
    }

    public View getTopBarLine(){
        return mView.findViewById(R.id.topbar_line);
    }

    public LinearLayout getSearchTopBarLL(){
        return (LinearLayout) mView.findViewById(R.id.search_type_topbar_ll);
    }

    /**
     * Resolves the same tv_title view as getTitleView.
     */
    public TextView getTvTitle(){
        return (TextView) mView.findViewById(R.id.tv_title);
    }

    /**
     * The cast requires e_search_header_center_edit to be an EditText in this layout.
     */
    public EditText getEdtSearch(){
        return (EditText) mView.findViewById(R.id.e_search_header_center_edit);
    }

    public TextView getTvRight(){
        return (TextView) mView.findViewById(R.id.tv_right);
    }

    public ImageView getIvTitle(){
        return (ImageView) mView.findViewById(R.id.iv_title_icon);
    }
}
