/*
 * Provides the footer view for the search list, built on the search framework's AbsView.
 * createView inflates the layout, caches the frame and its text view, and forwards clicks on the
 * frame to the presenter. The fields stay null until createView runs, so the other methods depend
 * on it having run first. Each of the four state methods writes the same text, and setVisibility
 * ignores its argument.
 */
package com.taobao.quatavio.xsl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingPresenter;
import com.taobao.android.searchbaseframe.xsl.loading.childpage.IBaseXslLoadingView;
import com.taobao.quatavio.R;

public class MJBaseXslLoadingView extends AbsView<FrameLayout, IBaseXslLoadingPresenter> implements IBaseXslLoadingView {
    private FrameLayout mFrameLayout;
    private TextView mTextView;

    @Override
    public void setVisibility(boolean visible) {
        // The footer is always hidden, whatever is requested
        mFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void toError() {
        // toError, toLoading, toNoMore and toWaiting all set this same label, so the shown text
        // does not tell the states apart.
        mTextView.setText(".");
    }

    @Override
    public void toLoading() {
        mTextView.setText(".");
    }

    @Override
    public void toNoMore() {
        mTextView.setText(".");
    }

    @Override
    public void toWaiting() {
        mTextView.setText(".");
    }

    @Override
    public FrameLayout createView(Context context, ViewGroup viewGroup) {
        // Inflates with attachToRoot false, so the parent only supplies layout params and the
        // caller adds the returned frame itself.
        mFrameLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.mj_libsf_xsl_loading_view, viewGroup, false);
        mTextView = mFrameLayout.findViewById(R.id.mj_libsf_xsl_loading_text);
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is handled by the presenter, not by this view.
                getPresenter().onClick();
            }
        });
        return mFrameLayout;
    }

    @Override
    public FrameLayout getView() {
        return mFrameLayout;
    }
}
