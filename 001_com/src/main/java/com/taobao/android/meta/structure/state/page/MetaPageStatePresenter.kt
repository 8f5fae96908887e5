/*
 * Page-level state presenter with an empty init; it adds no behaviour beyond AbsPresenter and the
 * IMetaStatePresenter contract.
 */
package com.taobao.android.meta.structure.state.page

import com.taobao.android.meta.structure.state.IMetaStatePresenter
import com.taobao.android.meta.structure.state.IMetaStateView
import com.taobao.android.searchbaseframe.widget.AbsPresenter

open class MetaPageStatePresenter : AbsPresenter<IMetaStateView, MetaPageStateWidget>(),
    IMetaStatePresenter {

    override fun init() {

    }

}
