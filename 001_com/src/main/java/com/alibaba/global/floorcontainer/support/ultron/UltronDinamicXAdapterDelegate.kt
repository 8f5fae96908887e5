/*
 * Adapts the DinamicX adapter delegate to floors backed by UltronFloorViewModel: only those models
 * get a view type, and each bound DXRootView is recorded in a weak map so the model behind a root
 * view can be looked up later. The delegate passes that same map to every Holder it creates. On
 * bind, a Holder hides a root view whose component has no data or has status 0, collapsing its
 * height and saving the original height in a view tag. When the component is shown again, the
 * Holder restores that height before rendering the component's data.
 */
package com.alibaba.global.floorcontainer.support.ultron

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.alibaba.global.floorcontainer.support.DinamicXAdapterDelegate
import com.alibaba.global.floorcontainer.support.R
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngineRouter

import java.util.WeakHashMap

open class UltronDinamicXAdapterDelegate(engineRouter: DinamicXEngineRouter) : DinamicXAdapterDelegate(engineRouter) {
    /**
     * Weak keys let root views that are no longer referenced drop out of the map without an
     * explicit remove; entries are written by Holder.bindDinamicX.
     */
    val boundViews = WeakHashMap<DXRootView, UltronFloorViewModel>()

    /**
     * Only UltronFloorViewModel instances get the parent's view type; any other model yields null
     * here.
     */
    override fun getItemViewType(viewModel: FloorViewModel): Int? {
        return when (viewModel) {
            is UltronFloorViewModel -> super.getItemViewType(viewModel)
            else -> null
        }
    }

    override fun onCreateViewHolder(itemView: FrameLayout): DinamicXHolder {
        // Every holder shares this one map, so viewModelByRootView sees bindings made by any
        // holder.
        return Holder(itemView, engineRouter, boundViews)
    }

    open fun viewModelByRootView(rootView: DXRootView): UltronFloorViewModel? {
        return boundViews[rootView]
    }

    open class Holder
    @JvmOverloads constructor(
        itemView: FrameLayout,
        engineRouter: DinamicXEngineRouter,
        private val boundViews: Map<DXRootView, UltronFloorViewModel>,
        requireVisibleRect: Boolean = false
    ) : DinamicXAdapterDelegate.DinamicXHolder(itemView, engineRouter, requireVisibleRect) {
        // View tag key that keeps the layout height a root view had before its first hide.
        private val heightTag = R.id.dinamicx_root_origin_height

        override fun bindDinamicX(dxRootView: DXRootView, viewModel: FloorViewModel?, position: Int, payloads: List<Any>?) {
            // The cast succeeds only when the map is a WeakHashMap, as the delegate passes; for
            // any other Map, recording and removal are skipped.
            @Suppress("UNCHECKED_CAST")
            val boundMap = boundViews as? WeakHashMap<DXRootView, UltronFloorViewModel>
            // Removing the entry when a view is rebound to a non-Ultron model keeps lookups from
            // returning the previous model.
            if (viewModel is UltronFloorViewModel) boundMap?.put(dxRootView, viewModel) else boundMap?.remove(dxRootView)
            val data = if (viewModel is UltronFloorViewModel) viewModel.data else null
            // A status of 0 means the component is not shown
            if (data == null || data.status == 0) {
                hideDinamicX(dxRootView, position)
            } else {
                // Visibility and height are restored before rendering, so content renders into a
                // view with its original height.
                showDinamicX(dxRootView)
                renderDinamicX(dxRootView, data.data)
            }
        }

        // Does nothing if the view is already GONE, so the saved height and params are touched
        // once per hide.
        fun hideDinamicX(dxRootView: DXRootView, position: Int) {
            if (dxRootView.visibility != View.GONE) {
                // Missing layout params are replaced with MATCH_PARENT by WRAP_CONTENT and
                // assigned to the view, so the height below can be set.
                val params = if (dxRootView.layoutParams == null) {
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .also { dxRootView.layoutParams = it }
                } else {
                    dxRootView.layoutParams
                }
                // Saved only when absent, so later hide cycles never overwrite the original with
                // the collapsed 0 or 1.
                if (dxRootView.getTag(heightTag) == null) {
                    dxRootView.setTag(heightTag, params.height)
                }
                // The floor at position 0 keeps a height of 1 instead of 0.
                dxRootView.layoutParams.height = if (position == 0) 1 else 0
                dxRootView.visibility = View.GONE
            }
        }

        fun showDinamicX(dxRootView: DXRootView) {
            if (dxRootView.visibility != View.VISIBLE) {
                (dxRootView.getTag(heightTag) as? Int)?.let {
                    dxRootView.layoutParams?.height = it
                }
                dxRootView.visibility = View.VISIBLE
            }
        }
    }
}
