/*
 * Declares how the child-page error view is driven: set its height and visibility, then call the
 * show method for the kind of failure.
 */
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import android.widget.FrameLayout;
import com.taobao.android.searchbaseframe.widget.IView;
public interface IBaseSrpErrorView extends IView<FrameLayout, IBaseSrpErrorPresenter> {

    void setHeight(int height);

    void setVisibility(boolean visible);

    void showErrorCode(String code);

    void showNetError(String msg);

    void showProgramError(String msg);

    void showNoProduct();
}
