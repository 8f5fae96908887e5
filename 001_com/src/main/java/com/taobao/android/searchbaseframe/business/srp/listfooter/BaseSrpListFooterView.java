/*
 * Supplies the view for the list footer: a vertical LinearLayout that fills the width and wraps
 * its height. Footer widget views are inserted into it at a given index and removed from it again.
 * The field is assigned only in createView, so that method must run before the other methods are
 * used.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpListFooterView extends AbsView<LinearLayout, IBaseSrpListFooterPresenter> implements IBaseSrpListFooterView {

    private LinearLayout mListFooterContainer;

    @Override
    public void addToListFooter(View view, int index) {
        // ViewGroup.addView accepts -1 to append or 0 up to the current child count; a larger
        // index throws.
        mListFooterContainer.addView(view, index);
    }

    @Override
    public ViewGroup getListFooterContainer() {
        return mListFooterContainer;
    }

    @Override
    public void removeListFooter(View view) {
        mListFooterContainer.removeView(view);
    }

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
        // createView, getView and getListFooterContainer all return this one instance, so widgets
        // attached through the container end up inside this layout.
        mListFooterContainer = new LinearLayout(context);
        FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mListFooterContainer.setLayoutParams(blp);
        mListFooterContainer.setOrientation(LinearLayout.VERTICAL);
        return mListFooterContainer;
    }

    @Override
    public LinearLayout getView() {
        return mListFooterContainer;
    }

}
