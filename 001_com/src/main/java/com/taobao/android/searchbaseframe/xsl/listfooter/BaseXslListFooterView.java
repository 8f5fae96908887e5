/*
 * Builds the footer view as a full-width, content-height vertical LinearLayout, and lets callers
 * insert views at an index, remove them or fetch the container. createView must run first, since
 * every other method uses the container it creates and getView returns null before that.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslListFooterView extends AbsView<LinearLayout,IBaseXslListFooterPresenter> implements IBaseXslListFooterView{
    private LinearLayout mListFooterContainer;

    @Override
    public void addToListFooter(View view, int listFooterCount) {
        // The index is the view's position among the existing children. ViewGroup throws if the
        // index exceeds the current child count.
        mListFooterContainer.addView(view,listFooterCount);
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
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        mListFooterContainer = new LinearLayout(context);
        mListFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        mListFooterContainer.setOrientation(LinearLayout.VERTICAL);
        return mListFooterContainer;
    }

    @Nullable
    @Override
    public LinearLayout getView() {
        return mListFooterContainer;
    }
}
