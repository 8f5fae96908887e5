/*
 * Adapts DinamicX floor rendering for the SDK. Each holder binds a floor view model to a root
 * view, reports the render start, success or failure to AlarmMonitor, and records exposure through
 * TrackManager. The delegate shares two things with every holder it creates: the templateItems
 * list, used to find a template by floor name, and the boundViews map.
 */
package com.alibaba.android.halo.base

import android.widget.FrameLayout
import com.alibaba.android.halo.base.dx.HaloDXUserContext
import com.alibaba.android.halo.base.monitor.AlarmMonitor
import com.alibaba.android.halo.base.monitor.ArgStatus
import com.alibaba.android.halo.base.monitor.FloorType
import com.alibaba.android.halo.base.plugin.util.TrackParams
import com.alibaba.android.halo.base.track.TrackManager
import com.alibaba.android.halo.base.utils.CloneUtil
import com.alibaba.android.halo.base.utils.HaloExceptionUtil
import com.alibaba.global.floorcontainer.support.ultron.UltronDinamicXAdapterDelegate
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.widget.FloorContainerView
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.taobao.android.dinamicx.template.download.DXTemplateItem
import com.taobao.android.ultron.common.model.IDMComponent
import kotlin.jvm.JvmOverloads
import java.util.WeakHashMap

class HaloUltronDXAdapterDelegate(
    engineRouter: DinamicXEngineRouter,
    val haloSDK: HaloBaseSDK
) : UltronDinamicXAdapterDelegate(engineRouter) {

    /**
     * Every bound floor's name must appear here, because commitFloorRender reads item[0] of the
     * filtered list.
     */
    var templateItems: MutableList<DXTemplateItem> = mutableListOf()

    init {
        // Gives the SDK container's recycler view a minimum height of 100 pixels.
        haloSDK.floorContainer.recyclerView.minimumHeight = 100
    }

    /**
     * For a container other than the SDK's own (a popup's): its recycler view gets the same
     * minimum height.
     */
    constructor(engineRouter: DinamicXEngineRouter, haloSDK: HaloBaseSDK, containerView: FloorContainerView) : this(engineRouter, haloSDK) {
        containerView.recyclerView.minimumHeight = 100
    }

    override fun onCreateViewHolder(itemView: FrameLayout): HaloDxHolder {
        return HaloDxHolder(itemView, engineRouter, boundViews)
    }

    fun <T : Class<out DMViewModel?>> registerComponent(componentTag: String, c: T) {
    }

    open inner class HaloDxHolder @JvmOverloads constructor(
        itemView: FrameLayout,
        engineRouter: DinamicXEngineRouter,
        boundViews: Map<DXRootView, UltronFloorViewModel>,
        requireVisibleRect: Boolean = false
    ) :
        Holder(itemView, engineRouter, boundViews, requireVisibleRect) {
        lateinit var dmViewModel: DMViewModel

        /**
         * Keeps the constructor's map so that bindDinamicX can record the root view against its
         * view model.
         */
        private val boundViews: Map<DXRootView, UltronFloorViewModel> = boundViews

        init {
            // Creating any holder sets the outer delegate's preCreate to true.
            this@HaloUltronDXAdapterDelegate.preCreate = true
        }

        var haloDXUserContext: HaloDXUserContext? = null

        override fun bindDinamicX(
            dxRootView: DXRootView, viewModel: FloorViewModel?, position: Int, payloads: List<Any>?
        ) {
            // The incoming model must be a DMViewModel; the holder works on a new DMViewModel
            // built from CloneUtil.clone of its data.
            dmViewModel = DMViewModel(CloneUtil.clone((viewModel as DMViewModel).data) as IDMComponent)
            @Suppress("UNCHECKED_CAST")
            val boundMap = boundViews as? WeakHashMap<DXRootView, UltronFloorViewModel>
            boundMap?.put(dxRootView, viewModel)
            // Because this runs outside the try block, a missing template here throws instead of
            // being reported as a failure.
            commitFloorRender(ArgStatus.commit)

            val data: IDMComponent = dmViewModel.data
            try {
                bindDmViewModel()
                // A status of 0 hides the floor, and any other status renders its fields. Exposure
                // is tracked in both cases.
                if (data.status == 0) {
                    hideDinamicX(dxRootView, position)
                } else {
                    showDinamicX(dxRootView)
                    renderDinamicX(dxRootView, data.fields, haloDXUserContext)
                }
                TrackManager.instance.exposeTrack(dmViewModel.floorName, TrackParams(), dmViewModel)
                commitFloorRender(ArgStatus.success)
            } catch (e: Exception) {
                // Any exception from binding, rendering or tracking is reported with its stack
                // trace and not rethrown.
                commitFloorRender(ArgStatus.failure, HaloExceptionUtil.getStackTrace(e))
            }

        }

        private fun commitFloorRender(status: ArgStatus, errorMsg: String = "") {
            // For example, with templates "a" and "b" and floorName "b", the list is [b], so
            // item[0].name is "b".
            val item: List<DXTemplateItem> = templateItems.filter { it.name == dmViewModel.floorName }

            when (status) {
                ArgStatus.commit -> {
                    AlarmMonitor.commitFloorRenderStart(
                        FloorType.dinamicx,
                        haloSDK.sdkTrackingModel.pageName,
                        dmViewModel.floorName,
                        item[0].name
                    )
                }
                ArgStatus.success -> {
                    AlarmMonitor.commitFloorRenderSuccess(
                        FloorType.dinamicx,
                        haloSDK.sdkTrackingModel.pageName,
                        dmViewModel.floorName,
                        item[0].name
                    )
                }
                ArgStatus.failure -> {
                    AlarmMonitor.commitFloorRenderFailed(
                        FloorType.dinamicx,
                        haloSDK.sdkTrackingModel.pageName,
                        dmViewModel.floorName,
                        item[0].name,
                        errorMsg
                    )
                }
            }
        }

        fun bindDmViewModel() {
            val dm = this.dmViewModel
            dm.haloSDK = haloSDK
            // A new user context is created on every bind, and it must exist before renderDinamicX
            // reads it.
            haloDXUserContext = HaloDXUserContext(dm)
            haloDXUserContext?.setHaloSDK(haloSDK)
            haloDXUserContext?.setVM(dm.javaClass)
        }
    }
}
