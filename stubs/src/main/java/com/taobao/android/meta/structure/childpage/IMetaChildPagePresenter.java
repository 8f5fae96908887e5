/* Stand-in for the search frame SDK's meta part (com.taobao.android.meta.structure.childpage): the child page presenter. See README. */
package com.taobao.android.meta.structure.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IMetaChildPagePresenter extends IPresenter<IMetaChildPageView, MetaChildPageWidget> {
}
