/*
 * View contract for a loading indicator in a FrameLayout that can be shown or hidden and switched
 * among error, loading, no-more and waiting states.
 */
package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;
public interface IBaseSrpLoadingView extends IView<FrameLayout, IBaseSrpLoadingPresenter> {

    void setVisibility(boolean visible);

    void toError();

    void toLoading();

    void toNoMore();

    void toWaiting();
}
