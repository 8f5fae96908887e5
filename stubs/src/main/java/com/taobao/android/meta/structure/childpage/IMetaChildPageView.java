/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.childpage): the child page view. See README. */
package com.taobao.android.meta.structure.childpage;

import android.widget.FrameLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IMetaChildPageView extends IView<FrameLayout, IMetaChildPagePresenter> {
}
