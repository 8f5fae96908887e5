/*
 * Widget that hosts the list footer, which shows a loading, no-more or error state. Its presenter
 * and view are built from factories on the MetaConfig, each given the config, so replacing either
 * one is a configuration change. updateFootState refreshes the footer by handing off to the
 * presenter.
 */
package com.taobao.android.meta.structure.state.footer

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.taobao.android.meta.MetaConfig
import com.taobao.android.meta.data.MetaCombo
import com.taobao.android.meta.data.MetaDataSource
import com.taobao.android.meta.data.MetaResult
import com.taobao.android.meta.structure.MetaWidget
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter
import com.taobao.android.searchbaseframe.widget.IWidgetHolder
import com.taobao.android.searchbaseframe.widget.ViewSetter

class MetaFootStateWidget constructor(activity: Activity,
                                      parent: IWidgetHolder,
                                      model: WidgetModelAdapter<out MetaDataSource<MetaCombo, MetaResult<MetaCombo>>>,
                                      container: ViewGroup?,
                                      setter: ViewSetter?) :
        MetaWidget<FrameLayout, IMetaFootStateView, IMetaFootStatePresenter, WidgetModelAdapter<out MetaDataSource<MetaCombo, MetaResult<MetaCombo>>>, MetaConfig>
        (activity, parent, model, container, setter) {

    /**
     * Resolves to this footer package's top-level tag constant.
     */
    override fun getLogTag() = tag

    /**
     * The presenter recomputes the state from the model's data source and updates the view.
     */
    fun updateFootState() {
        presenter.updateFootState()
    }

    override fun createIPresenter() = config.footStatePresenter.create(config)

    override fun createIView() = config.footStateView.create(config)

}
