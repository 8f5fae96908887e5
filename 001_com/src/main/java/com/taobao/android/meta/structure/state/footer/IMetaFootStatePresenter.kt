/*
 * Contract for the footer presenter: it exposes the search data source, forwards load-more
 * requests to a registered callback, and refreshes the footer view from the combos' states.
 */
package com.taobao.android.meta.structure.state.footer

import com.taobao.android.meta.data.MetaCombo
import com.taobao.android.meta.data.MetaDataSource
import com.taobao.android.meta.data.MetaResult
import com.taobao.android.searchbaseframe.widget.IPresenter

interface IMetaFootStatePresenter : IPresenter<IMetaFootStateView, MetaFootStateWidget> {

    fun getDataSource(): MetaDataSource<out MetaCombo, out MetaResult<out MetaCombo>>

    fun doLoadMore()

    fun updateFootState()

    fun setLoadMoreCallback(callback: IMetaLoadMoreCallback)

}
