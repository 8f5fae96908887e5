/*
 * View contract of a child page's error area, a FrameLayout driven by IBaseXslErrorPresenter: it
 * sets the area's height, shows or hides it, and picks which error to show.
 */
package com.taobao.android.searchbaseframe.xsl.error.childpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.taobao.android.searchbaseframe.Constant;
import com.taobao.android.searchbaseframe.util.SearchDensityUtil;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.quatavio.R;

public interface IBaseXslErrorView extends IView<FrameLayout, IBaseXslErrorPresenter> {
    void setHeight(int height);

    /**
     * Takes a plain boolean, not one of View's VISIBLE, INVISIBLE or GONE constants.
     */
    void setVisibility(boolean visibility);

    void showErrorCode(String code);

    void showNetError(String errMsg);

    void showNoProduct();

    void showProgramError(String errMsg);
}
