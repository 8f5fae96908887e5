/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.state): the page state presenter. See README. */
package com.taobao.android.meta.structure.state;

import com.taobao.android.meta.structure.state.page.MetaPageStateWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IMetaStatePresenter extends IPresenter<IMetaStateView, MetaPageStateWidget> {
}
