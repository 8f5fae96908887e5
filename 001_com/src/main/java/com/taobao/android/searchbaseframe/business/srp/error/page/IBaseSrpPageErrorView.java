/*
 * Declares how the page-level error view is driven: set its height and visibility, then call the
 * show method for the kind of failure.
 */
package com.taobao.android.searchbaseframe.business.srp.error.page;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;
public interface IBaseSrpPageErrorView extends IView<FrameLayout, IBaseSrpPageErrorPresenter> {

    void setHeight(int height);

    void setVisibility(boolean visible);

    void showErrorCode(String code);

    void showNetError(String msg);

    void showProgramError(String msg);

    void showNoProduct();
}
