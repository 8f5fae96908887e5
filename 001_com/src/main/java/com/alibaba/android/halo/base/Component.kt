/*
 * Binds a floor item's view to a view model built from the floor's component data, and wraps each
 * bind with render monitoring, exposure tracking and timing. bind sets the order of steps. It
 * builds the view model through the subclass's createViewModel and reports render start. It then
 * hands the SDK to the model, registers the holder for lifecycle callbacks, sends the exposure and
 * calls onBind. Failures inside that sequence are reported and logged, not thrown. Subclasses
 * supply createViewModel and onBind, and a nested factory creates each holder for a parent view
 * group.
 */
package com.alibaba.android.halo.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import com.alibaba.android.halo.base.monitor.AlarmMonitor
import com.alibaba.android.halo.base.monitor.FloorType
import com.alibaba.android.halo.base.plugin.util.TrackParams
import com.alibaba.android.halo.base.track.TrackManager
import com.alibaba.android.halo.base.utils.HaloExceptionUtil
import com.alibaba.global.floorcontainer.Log
import com.alibaba.global.floorcontainer.support.ultron.UltronFloorViewModel
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.widget.BaseAdapterDelegate
import com.taobao.android.ultron.common.model.IDMComponent

abstract class Component<VM : DMViewModel>(
    itemView: View,
    adapterDelegate: NativeAdapterDelegate
) : BaseAdapterDelegate.BaseViewHolder(itemView), LifecycleObserver {

    val adapterDelegate: NativeAdapterDelegate = adapterDelegate
    /**
     * Set on every bind, so reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: VM

    val haloBaseSDK: HaloBaseSDK = adapterDelegate.haloBaseSDK
    val context: Context
        get() {
            return itemView.context
        }

    /**
     * Overwritten in onBeforeBind, so the printed time is measured from the start of the current
     * bind.
     */
    var startBindTime = SystemClock.uptimeMillis()

    private fun getLifecycleOwner(): LifecycleOwner? {
        if (context is LifecycleOwner) {
            return context as LifecycleOwner
        }
        return null
    }

    private fun onAfterBind() {
        // Prints the time elapsed since onBeforeBind; for example, a start of 1000 ms and a
        // current time of 1012 ms prints 12.
        println("渲染${this::class.java.simpleName}花费时间：${SystemClock.uptimeMillis() - startBindTime}")
    }

    private fun onBeforeBind() {
        startBindTime = SystemClock.uptimeMillis()
        // Registers only when the view's context is itself a LifecycleOwner; otherwise the
        // lifecycle callbacks below never fire for this holder.
        getLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    override fun bind(model: FloorViewModel?) {
        // This runs outside the try, so a null or non-Ultron model, or a throwing createViewModel,
        // propagates instead of being reported as a render failure.
        viewModel = createViewModel((model as UltronFloorViewModel).data)
        val namespace: String = haloBaseSDK.sdkTrackingModel.pageName
        val floorName: String = viewModel.floorName
        val componentName: String = this::class.java.name
        AlarmMonitor.commitFloorRenderStart(FloorType.native_, namespace, floorName, componentName);
        try {
            // Must come before onBind so the model already holds the SDK's config, event handler
            // and context.
            viewModel.haloSDK = haloBaseSDK
            onBeforeBind()
            TrackManager.instance.exposeTrack(viewModel.floorName, TrackParams(), viewModel)
            onBind()
            onAfterBind()
            AlarmMonitor.commitFloorRenderSuccess(
                FloorType.native_,
                haloBaseSDK.sdkTrackingModel.pageName, viewModel.floorName, this::class.java.name
            )
        } catch (e: Exception) {
            // The exception is swallowed after reporting, so the item keeps whatever state onBind
            // reached before it failed.
            AlarmMonitor.commitFloorRenderFailed(
                FloorType.native_,
                haloBaseSDK.sdkTrackingModel.pageName,
                viewModel.floorName,
                componentName,
                HaloExceptionUtil.getStackTrace(e)
            )
            Log.e("__HaloBaseRender__", e.message.toString())
        }
    }

    abstract fun createViewModel(dmComponent: IDMComponent?): VM
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    open fun onResume() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    open fun onPause() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    open fun onCreate() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    open fun onStop() {}
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {}
    abstract fun onBind()

    abstract class ComponentFactory<VM : DMViewModel> {
        abstract fun createComponent(
            parent: ViewGroup,
            adapterDelegate: NativeAdapterDelegate
        ): Component<VM>

        var viewType = 0
        open val version: String
            get() = "1.0"
        abstract val tag: String
        open val isHaloViewModel: Boolean
            get() = false

    }
}
