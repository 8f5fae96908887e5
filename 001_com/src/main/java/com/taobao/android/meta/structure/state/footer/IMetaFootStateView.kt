/*
 * Footer view contract: the presenter toggles visibility, then selects a loading, no-more or error
 * display.
 */
package com.taobao.android.meta.structure.state.footer

import android.widget.FrameLayout
import com.taobao.android.searchbaseframe.widget.IView

interface IMetaFootStateView : IView<FrameLayout, IMetaFootStatePresenter> {

    fun setVisible(visible: Boolean)

    fun showLoading()

    fun showNoMore()

    fun showError()

}
