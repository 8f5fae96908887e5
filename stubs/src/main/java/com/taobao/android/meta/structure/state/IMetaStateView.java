/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.state): the page state view. See README. */
package com.taobao.android.meta.structure.state;

import android.view.View;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IMetaStateView extends IView<View, IMetaStatePresenter> {
}
