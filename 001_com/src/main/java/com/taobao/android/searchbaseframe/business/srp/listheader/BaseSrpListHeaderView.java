/*
 * Supplies the view for the list header: a vertical LinearLayout that fills the width and wraps
 * its height, with header widget views added to it and removed from it. The container exists only
 * after createView has run.
 */
package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpListHeaderView extends AbsView<LinearLayout, IBaseSrpListHeaderPresenter> implements IBaseSrpListHeaderView {

    private LinearLayout mListHeaderContainer;

    @Override
    public void addToListHeader(View view, int index) {
        // The index argument is not used: each view is appended at the end, so on-screen order
        // follows the order of calls.
        mListHeaderContainer.addView(view);
    }

    @Override
    public ViewGroup getListHeaderContainer() {
        return mListHeaderContainer;
    }

    @Override
    public void removeListHeader(View view) {
        mListHeaderContainer.removeView(view);
    }

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
        // The same instance is returned as both the view and the header container.
        mListHeaderContainer = new LinearLayout(context);
        FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mListHeaderContainer.setLayoutParams(blp);
        mListHeaderContainer.setOrientation(LinearLayout.VERTICAL);
        return mListHeaderContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListHeaderContainer;
    }

}
