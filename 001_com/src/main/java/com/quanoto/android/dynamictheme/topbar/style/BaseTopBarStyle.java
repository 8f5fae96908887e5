/*
 * Top bar style backed by the dynamic_base_top_bar layout. Each accessor looks its view up by id
 * in mView on every call, so createView must have run first. The left-text accessors return null
 * because this style exposes no such parts. setTitleViewGravity moves the title block inside its
 * RelativeLayout parent.
 */
package com.quanoto.android.dynamictheme.topbar.style;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.android.dynamictheme.R;
import com.quanoto.android.dynamictheme.topbar.MJTopBarBtn;

public class BaseTopBarStyle extends ATopBarStyle {

    @Override
    public TextView getTitleView() {
        // The cast needs tv_title in this layout to be a TextView. The MJTopBarBtn casts below
        // likewise depend on the layout's view types.
        return (TextView) mView.findViewById(R.id.tv_title);
    }

    public ImageView getIvTitle() {
        return (ImageView) mView.findViewById(R.id.iv_title_icon);
    }

    public TextView getSubTitle() {
        return (TextView) mView.findViewById(R.id.tv_subtitle);
    }

    public View getTitleParent() {
        return mView.findViewById(R.id.lt_title);
    }

    @Override
    public ViewGroup getLeftParent() {
        return (ViewGroup) mView.findViewById(R.id.left);
    }

    @Override
    public MJTopBarBtn getLeftBtn() {
        return (MJTopBarBtn) mView.findViewById(R.id.btn_left);
    }

    @Override
    public ViewGroup getRightParent() {
        return (ViewGroup) mView.findViewById(R.id.right);
    }

    /**
     * Example: gravity LEFT, positionDp 16 and density 2.0 give positionPx 32, so the title aligns
     * to the parent's left with leftMargin 32. RIGHT sets rightMargin instead. Without an lt_title
     * view, nothing happens.
     */
    public void setTitleViewGravity(int gravity, int positionDp) {
        View view = mView.findViewById(R.id.lt_title);
        if (view != null) {
            // The cast requires lt_title's parent to be a RelativeLayout, since only its params
            // carry these rules.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Alignment rules from an earlier call are cleared first. positionDp is converted to
            // pixels and used as the margin on the aligned side. CENTER and any unknown gravity share
            // one branch.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // Math.round rounds the scaled value to whole pixels, for example 10dp at density 1.5
            // gives 15px and 3dp at 1.5 gives 5px from 4.5.
            int positionPx = Math.round(positionDp * view.getResources().getDisplayMetrics().density);
            switch (gravity) {
                case Gravity.LEFT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.leftMargin = positionPx;
                    break;
                case Gravity.CENTER:
                default:
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    params.leftMargin = positionPx;
                    break;
                case Gravity.RIGHT:
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.rightMargin = positionPx;
                    break;
            }
        }
    }


    public MJTopBarBtn getRightSearchBtn() {
        return (MJTopBarBtn) mView.findViewById(R.id.btn_right_search);
    }

    public ViewGroup getTvRightParent() {
        return (ViewGroup) mView.findViewById(R.id.tv_right_parent);
    }

    public TextView getTvRight() {
        return (TextView) mView.findViewById(R.id.tv_right);
    }

    public MJTopBarBtn getRightBtn() {
        return (MJTopBarBtn) mView.findViewById(R.id.ic_right);
    }

    public MJTopBarBtn getRightThirdBtn() {
        return (MJTopBarBtn) mView.findViewById(R.id.ic_thrid);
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
        // visible is passed straight to setVisibility, so it should be View.VISIBLE, INVISIBLE or
        // GONE. This throws if the layout lacks topbar_line.
        mView.findViewById(R.id.topbar_line).setVisibility(visible);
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
    public View createView(Context context) {
        // addView stores the inflated root in mView, which every accessor above reads.
        return addView(context, R.layout.dynamic_base_top_bar);
    }

}
