package com.alibaba.android.halo.base

import android.view.ViewGroup

import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate

class NativeAdapterDelegate(val haloBaseSDK: HaloBaseSDK) : BaseAdapterDelegate<Component<DMViewModel>>() {
    companion object {
        const val TAG = "NativeAdapterDelegate2"
        const val TYPE = "native"

        // Last view type handed out by any delegate, so view types never repeat across delegates.
        private var lastViewType: Int = 1
    }

    private val factoryMapByTag = mutableMapOf<String, Component.ComponentFactory<DMViewModel>>()
    val factoryMapByViewType = mutableMapOf<Int, Component.ComponentFactory<DMViewModel>>()

    private var nextViewType: Int = 1

    override fun getItemViewType(viewModel: FloorViewModel): Int? {
        if (viewModel.floorType != TYPE) {
            return null
        }
        // Non-native floors and unregistered floor names return null, so the floor is left for
        // other delegates.
        return factoryMapByTag[viewModel.floorName]?.viewType
    }

    fun getItemViewTypeByTag(tag: String): Int? {
        return factoryMapByTag[tag]?.viewType
    }

    fun <VM : DMViewModel> registerFactory(factory: Component.ComponentFactory<VM>) {
        // Pre-increment a counter shared by all delegates, so the first registered factory gets
        // view type 2, and every registration gets a new type.
        nextViewType = ++lastViewType
        factory.viewType = nextViewType
        factoryMapByTag[factory.tag] = factory as Component.ComponentFactory<DMViewModel>
        factoryMapByViewType[factory.viewType!!] = factory as Component.ComponentFactory<DMViewModel>
    }

    /**
     * Takes every factory of [delegate] with the view type it already has there, so the factories
     * both delegates share keep one view type; later registrations here go on after the highest.
     */
    fun registerFactorys(delegate: NativeAdapterDelegate) {
        factoryMapByTag.putAll(delegate.factoryMapByTag)
        factoryMapByViewType.putAll(delegate.factoryMapByViewType)
        nextViewType = maxOf(nextViewType, delegate.nextViewType)
    }

    // 卸载此组建
    fun unregisterFactory(tag: String) {
        // Removing by tag also drops the view-type entry, so that type can no longer create
        // holders.
        factoryMapByTag.remove(tag)?.let {
            factoryMapByViewType.remove(it.viewType)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Component<DMViewModel> {
        // Throws NullPointerException when the view type has no registered factory.
        return factoryMapByViewType[viewType]?.createComponent(parent, this)!!
    }
}
