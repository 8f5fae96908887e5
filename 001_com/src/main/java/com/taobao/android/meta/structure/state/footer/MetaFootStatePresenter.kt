/*
 * Presenter that works out the list footer's state from the combos of the current search result
 * and sets the footer view to match. updateFootState reads the data source from the widget's
 * model, scans the combos in order, and then shows loading, error or no-more, or hides the footer.
 * doLoadMore only forwards to a callback, so setLoadMoreCallback must be called first or the
 * request is dropped.
 */
package com.taobao.android.meta.structure.state.footer

import com.taobao.android.meta.data.MetaCombo
import com.taobao.android.meta.data.MetaDataSource
import com.taobao.android.meta.data.MetaResult
import com.taobao.android.meta.structure.state.MetaState
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.widget.AbsPresenter

open class MetaFootStatePresenter : AbsPresenter<IMetaFootStateView, MetaFootStateWidget>(),
    IMetaFootStatePresenter {

    private var loadMoreCallback: IMetaLoadMoreCallback? = null

    /**
     * Does nothing when no callback has been registered.
     */
    override fun doLoadMore() {
        loadMoreCallback?.doLoadMore()
    }

    override fun getDataSource(): MetaDataSource<out MetaCombo, out MetaResult<out MetaCombo>> =
        (widget.model as WidgetModelAdapter<*>).scopeDatasource as MetaDataSource<MetaCombo, MetaResult<MetaCombo>>

    override fun setLoadMoreCallback(callback: IMetaLoadMoreCallback) {
        this.loadMoreCallback = callback
    }

    override fun updateFootState() {
        val dataSource = (widget.model as WidgetModelAdapter<*>).scopeDatasource as MetaDataSource<MetaCombo, MetaResult<MetaCombo>>

        var footState: MetaState = MetaState.DEFAULT

        var finishCount = 0
        // With no result yet, the state stays DEFAULT and the footer is hidden.
        dataSource.totalSearchResult?.let {
            val comboSize = it.comboSize()
            run {
                for (i in 0 until comboSize) {
                    val comboSemantic = it.getCombo(i)
                    val state = comboSemantic!!.state
                    if (state == MetaState.LOADING_MORE) {
                        footState = MetaState.LOADING_MORE
                    } else if (state == MetaState.LOAD_MORE_ERROR) {
                        footState = MetaState.LOAD_MORE_ERROR
                    }
                    // The first combo that is loading more or has failed decides the state; for
                    // example, combos [finished, LOADING_MORE, LOAD_MORE_ERROR] stop at index 1
                    // and show loading.
                    if (footState != MetaState.DEFAULT) {
                        break
                    }

                    if (comboSemantic.isFinished()) {
                        finishCount++
                    }
                }
            }
            // This is only true when the loop never broke, because a break leaves the breaking
            // combo uncounted; an empty result (comboSize 0) also counts as finished and shows
            // no-more.
            if (finishCount == comboSize) {
                footState = MetaState.LIST_FINISHED
            }
        }

        if (footState == MetaState.DEFAULT) {
            iView.setVisible(false)
            return
        }

        iView.setVisible(true)
        footState.let {
            when (it) {
                MetaState.LOADING_MORE -> iView.showLoading()
                MetaState.LIST_FINISHED -> iView.showNoMore()
                MetaState.LOAD_MORE_ERROR -> iView.showError()
                else -> {}
            }
        }
    }

    override fun init() {

    }

}
