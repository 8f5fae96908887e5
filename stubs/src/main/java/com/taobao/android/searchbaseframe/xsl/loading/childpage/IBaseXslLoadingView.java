/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl loading part): called members only. See README. */
package com.taobao.android.searchbaseframe.xsl.loading.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/** The list footer that shows loading, error, no-more or waiting. */
public interface IBaseXslLoadingView extends IView<FrameLayout, IBaseXslLoadingPresenter> {

    void setVisibility(boolean visible);

    void toError();

    void toLoading();

    void toNoMore();

    void toWaiting();
}
