/*
 * Routes floor view models to registered adapter delegates and owns the RecyclerView adapter that
 * shows them. On a cache miss, delegates are asked from the most recently registered down. The
 * first one that returns a non-null sub view type claims the model, and that claim is cached under
 * its viewTypeId with a fresh integer view type. onCreateViewHolder maps that integer back to the
 * delegate and sub type, so getItemViewType must run first for each type. submitList switches
 * between a plain list adapter and a paged adapter to match the list it is given.
 */
package com.alibaba.global.floorcontainer.widget

import androidx.paging.PagedList
import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.Log
import com.alibaba.global.floorcontainer.vm.FloorViewModel

class FloorAdapterHelper(private val loadCallback: FloorAdapter.LoadCallback) {
  private var recyclerView: RecyclerView? = null
  private var adapter: FloorAdapter = FloorListAdapter(this, loadCallback)
  internal val adapterDelegates = mutableListOf<AdapterDelegate<*>>()
  /**
   * Each new view type takes the next integer starting at 1, and numbers are never reused, so
   * every cached viewTypeId gets a distinct int.
   */
  private var nextViewType = 1
  /**
   * Together with viewTypeMap, this is filled only by addNewViewType, so both maps always hold the
   * same holders.
   */
  private val viewTypeIdMap = mutableMapOf<String, ViewTypeHolder>()
  private val viewTypeMap = mutableMapOf<Int, ViewTypeHolder>()

  /**
   * The fallback delegate is registered first, so it is asked last, after the loading delegate and
   * any later registrations.
   */
  init {
    registerAdapterDelegate(FallbackAdapterDelegate())
    registerAdapterDelegate(LoadingAdapterDelegate())
  }

  fun getRecyclerView() = recyclerView

  private fun addNewViewType(viewTypeId: String, subViewType: Int, delegate: AdapterDelegate<*>): ViewTypeHolder {
    val viewType = ViewTypeHolder(nextViewType++, subViewType, delegate)
    viewTypeIdMap[viewTypeId] = viewType
    viewTypeMap[viewType.viewType] = viewType
    return viewType
  }

  /**
   * Binds outside RecyclerView positions, passing position -1 and null payloads to the holder's
   * own delegate.
   */
  fun bindViewHolder(viewModel: FloorViewModel?, holder: FloorAdapter.ViewHolder?) {
    holder?.delegate?.bindViewHolder(holder, viewModel, -1, null)
    if (Constants.DEBUG) {
      Log.d(TAG, "adapter: 0x${this.hashCode().toString(16)}, bindViewHolder, holder: 0x${(holder?.hashCode() ?: 0).toString(16)}, viewModel: $viewModel")
    }
  }

  private data class ViewTypeHolder(val viewType: Int, val subViewType: Int, val delegate: AdapterDelegate<*>)

  /**
   * Skips the view type cache and asks every delegate directly, then inserts the new item view
   * into parent at position; returns null when no delegate claims the model.
   */
  fun createViewHolder(viewModel: FloorViewModel, parent: ViewGroup, position: Int): FloorAdapter.ViewHolder? {
    adapterDelegates.forEach {
      val subViewType = it.getItemViewType(viewModel)
      if (null != subViewType) {
        val holder = it.createViewHolder(parent, subViewType)
        parent.addView(holder.itemView, position)
        if (Constants.DEBUG) {
          Log.d(TAG, "adapter: 0x${this.hashCode().toString(16)}, createViewHolder, holder: 0x${holder.hashCode().toString(16)}, viewModel: $viewModel")
        }
        return holder
      }
    }
    return null
  }

  fun getItemViewType(position: Int, viewModel: FloorViewModel): Int {
    val viewTypeId = viewModel.viewTypeId
    // On a miss, the fold stops asking delegates once one has answered, so only the first claimant
    // creates an entry. With delegates [A, B, fallback], if A returns null and B returns 3, the
    // entry becomes (1, 3, B). Later models with the same viewTypeId reuse it without asking any
    // delegate.
    val viewType = viewTypeIdMap[viewTypeId]
      ?: adapterDelegates.fold(null as ViewTypeHolder?) { result, delegate ->
        result
          ?: delegate.getItemViewType(viewModel)?.let { subViewType ->
          addNewViewType(viewTypeId, subViewType, delegate)
        }
      }
    // Throws when no delegate, the fallback included, returns a sub view type.
    return viewType?.viewType ?: throw RuntimeException("getItemViewType, viewModel not handled: $viewModel")
  }

  fun onBindViewHolder(holder: FloorAdapter.ViewHolder, position: Int, viewModel: FloorViewModel?, payloads: List<Any>) {
    if (Constants.DEBUG) {
      Log.d(TAG, "adapter: 0x${this.hashCode().toString(16)}, onBindViewHolder, holder: 0x${holder.hashCode().toString(16)}, position: $position, payloads: $payloads, viewModel: $viewModel")
    }
    holder.delegate?.bindViewHolder(holder, viewModel, position, payloads)
  }

  /**
   * Only integers issued by getItemViewType resolve here; any other value throws.
   */
  fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorAdapter.ViewHolder {
    return viewTypeMap[viewType]?.let { type ->
      type.delegate.createViewHolder(parent, type.subViewType).apply {
        if (Constants.DEBUG) {
          Log.i(TAG, "adapter: 0x${this@FloorAdapterHelper.hashCode().toString(16)}, onCreateViewHolder, holder: 0x${this.hashCode().toString(16)}, viewType: $viewType")
          // In debug builds, logs the item height after every layout pass.
          this.itemView.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            Log.i(TAG, "adapter: 0x${this@FloorAdapterHelper.hashCode().toString(16)}, onLayoutChange, holder: 0x${this.hashCode().toString(16)}, height: ${bottom - top}")
          }
        }
      }
    } ?: throw RuntimeException("Invalid viewType: $viewType")
  }

  /**
   * Register [delegate]. Delegates registered later are queried first, so make sure you register
   * the delegates in the right order.
   */
  @MainThread
  fun registerAdapterDelegate(delegate: AdapterDelegate<*>) {
    adapterDelegates.add(0, delegate)
  }

  fun setAfterState(newState: NetworkState?) {
    adapter.setAfterState(newState)
  }

  fun setBeforeState(newState: NetworkState?) {
    adapter.setBeforeState(newState)
  }

  /**
   * Detaches the old RecyclerView from the adapter before attaching the new one; passing the
   * current view does nothing.
   */
  fun setRecyclerView(value: RecyclerView?) {
    if (recyclerView != value) {
      recyclerView?.adapter = null
      recyclerView = value
      recyclerView?.adapter = adapter.recyclerViewAdapter()
    }
  }

  /**
   * If the list type does not match the current adapter, the adapter is replaced and reattached
   * first. A null list is not a PagedList, so a paged adapter is swapped back to a list adapter.
   */
  fun <T : List<FloorViewModel>> submitList(list: T?) {
    if (adapter is FloorListAdapter && list is PagedList<*>) {
      adapter = FloorPagedListAdapter(this, loadCallback)
      recyclerView?.adapter = adapter.recyclerViewAdapter()
    } else if (adapter is FloorPagedListAdapter && list !is PagedList<*>) {
      adapter = FloorListAdapter(this, loadCallback)
      recyclerView?.adapter = adapter.recyclerViewAdapter()
    }
    adapter.submitFloorList(list)
  }

  /**
   * Unregister [adapterDelegate] if it has been registered.
   *
   * @see registerAdapterDelegate
   */
  @MainThread
  fun unregisterAdapterDelegate(adapterDelegate: AdapterDelegate<*>) = adapterDelegates.remove(adapterDelegate)

  /**
   * Same as the payload overload but always binds with null payloads.
   */
  fun onBindViewHolder(holder: FloorAdapter.ViewHolder, position: Int, viewModel: FloorViewModel?) {
    if (Constants.DEBUG) {
      Log.d(TAG, "adapter: 0x${this.hashCode().toString(16)}, onBindViewHolder, holder: 0x${holder.hashCode().toString(16)}, position: $position, viewModel: $viewModel")
    }
    holder.delegate?.bindViewHolder(holder, viewModel, position, null)
  }

  companion object {
    const val TAG = "FloorAdapterHelper"
  }
}
