/*
 * Implements the standard top bar on the base_top_bar layout. Each accessor looks its view up by
 * id in mView on every call instead of caching it, so all of them need createView to have run
 * first. The left text view and its container are not provided and come back as null.
 */
package com.quatavio.dynamictheme.topbar.style;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;
import com.taobao.quatavio.R;

public class BaseTopBarStyle extends ATopBarStyle {
    @Override
    public View createView(Context context) {
        return super.addView(context, R.layout.base_top_bar);
    }

    @Override
    public ViewGroup getLeftParent() {
        return (ViewGroup) mView.findViewById(R.id.left);
    }
    @Override
    public ViewGroup getRightParent() {
        return (ViewGroup) mView.findViewById(R.id.right);
    }

    /**
     * Callers must handle null here, as with getTvLeftParent.
     */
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
        return (MJTopBarBtn) mView.findViewById(R.id.btn_left);
    }

    @Override
    public MJTopBarBtn getRightSearchBtn() {
        return (MJTopBarBtn) mView.findViewById(R.id.btn_right_search);
    }

    @Override
    public TextView getTitleView() {
        return (TextView) mView.findViewById(R.id.tv_title);
    }

    @Override
    public View getToolbar() {
        return mView.findViewById(R.id.toolbar);
    }

    @Override
    public void setTitleViewGravity(int gravity, int margin) {
        View view = mView.findViewById(R.id.lt_title);
        if (view != null) {
            // The cast assumes lt_title sits directly inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            // Any gravity other than LEFT or RIGHT centers the title. Rules from earlier calls are
            // cleared first; margin goes to the aligned side.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // Only the exact constants match. For example, Gravity.LEFT with margin 16 aligns left
            // with leftMargin 16. Gravity.LEFT | Gravity.CENTER_VERTICAL, or Gravity.CENTER, falls
            // to default, which centers the title and still sets leftMargin to the margin.
            switch (gravity){
                default:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.leftMargin = margin;
                    break;
                case Gravity.LEFT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = margin;
                    break;
                case Gravity.RIGHT:
                    // The margin of the other side is not reset, so a leftMargin left by an
                    // earlier LEFT or default call stays in place.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = margin;
                    break;
            }

        }
    }

    /**
     * The accessors from here on are not part of ATopBarStyle, so callers reach them only through
     * a BaseTopBarStyle reference.
     */
    public TextView getTvRight(){
        return (TextView)mView.findViewById(R.id.tv_right);
    }

    public MJTopBarBtn getRightBtn(){
        return (MJTopBarBtn)mView.findViewById(R.id.ic_right);
    }

    public ViewGroup getTvRightParent(){
        return (ViewGroup)mView.findViewById(R.id.tv_right_parent);
    }


    public MJTopBarBtn getRightThirdBtn(){
        return (MJTopBarBtn)mView.findViewById(R.id.ic_thrid);
    }
    public View getTitleParent(){
        return mView.findViewById(R.id.lt_title);
    }

    public ImageView getIvTitle(){
        return (ImageView) mView.findViewById(R.id.iv_title_icon);
    }

    public TextView getSubTitle(){
        return (TextView) mView.findViewById(R.id.tv_subtitle);
    }

    @Override
    public void setBottomLineVisible(int visible) {
        // Expects a View visibility constant such as View.VISIBLE or View.GONE, and the layout
        // must contain topbar_line.
        mView.findViewById(R.id.topbar_line).setVisibility(visible);
    }

    @Override
    public View getStatusBar() {
        return mView.findViewById(R.id.status_bar);
    }
}
