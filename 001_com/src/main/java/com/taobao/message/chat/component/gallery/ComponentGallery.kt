/*
 * Builds a gallery component's view, picture-loading model and presenter when it mounts, then
 * passes each notification it receives to the presenter as a bubble event. The model and presenter
 * both get the data source type looked up from the props' biz type, so they use the same source.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.BaseComponent
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.NotifyEvent
import com.taobao.message.kit.ConfigManager

@ExportComponent(name = ComponentGallery.NAME, preload = true)
class ComponentGallery : BaseComponent<ContractGallery.Props, ContractGallery.State, ViewGallery, PresenterGallery, PictureLoadInterface>(), ContractGallery.IGallery {
    /**
     * mView and mModel are lateinit, so their getters throw if called before componentWillMount
     * has run.
     */
    private lateinit var mView: ViewGallery
    private var mPresenter: PresenterGallery? = null
    private lateinit var mModel: PictureLoadInterface

    companion object {
        const val NAME = "component.message.gallery"
    }

    override fun getViewImpl(): ViewGallery? {
        return mView
    }

    override fun getPresenterImpl(): PresenterGallery? {
        return mPresenter
    }

    override fun getModelImpl(): PictureLoadInterface? {
        return mModel
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun componentWillMount(props: ContractGallery.Props?) {
        mView = ViewGallery(props!!)
        // The lookup may return null; dataSourceType and entityType are then null and are passed
        // on as null.
        val typeInfo = ConfigManager.getInstance().cvsBizTypeMapperProvider.getTypesFromBizTypeAllowDegrade(props.bizType.toString())
        val dataSourceType: String? = typeInfo?.dataSourceType
        val entityType: String? = typeInfo?.entityType
        mModel = PictureMessageLoader(getRuntimeContext().identifier,dataSourceType, props.ccode)
        mPresenter = PresenterGallery(this.mView, getRuntimeContext().context, this.getRuntimeContext().identifier, dataSourceType, mModel, props.target, props.bizType, props.ccode,entityType)
        super.componentWillMount(props)
    }

    override fun getName(): String {
        return NAME
    }

    override fun onReceive(event: NotifyEvent<*>) {
        super.onReceive(event)
        // The presenter is only created in componentWillMount, so an event that arrives before
        // mounting throws here.
        mPresenter!!.handleEvent(BubbleEvent(event.name, event.`object`))

    }
}
