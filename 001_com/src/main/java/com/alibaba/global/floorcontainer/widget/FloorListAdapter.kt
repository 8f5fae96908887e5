/*
 * Shows a plain list of floor view models, using ListAdapter's diffing, with an optional loading
 * row at the head and the tail for the before and after network states. submitList records the
 * content, and submitListInternal rebuilds the combined list whenever the content or a row's state
 * changes. Load requests go to the callback through main-looper messages. getItemCount sends the
 * initial request when the list is still empty, and getItem sends a before or after request when a
 * position near either end is read. Before, after and initial requests each have at most one
 * message pending at a time.
 */
package com.alibaba.global.floorcontainer.widget

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.Log
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.vm.LoadingViewModel

internal class FloorListAdapter(private val helper: FloorAdapterHelper,
                                private val loadCallback: FloorAdapter.LoadCallback?) : ListAdapter<FloorViewModel, FloorAdapter.ViewHolder>(FloorViewModel.DIFF_CALLBACK), FloorAdapter {

    /**
     * Each message carries the callback in obj. Posting defers the callback to a later main-looper
     * turn, so loads never run inside getItemCount or getItem themselves.
     */
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper(), Handler.Callback { msg: Message ->
            when (msg.what) {
                MSG_LOAD_INITIAL -> (msg.obj as? FloorAdapter.LoadCallback)?.loadInitial()
                MSG_LOAD_BEFORE -> (msg.obj as? FloorAdapter.LoadCallback)?.loadBefore()
                MSG_LOAD_AFTER -> (msg.obj as? FloorAdapter.LoadCallback)?.loadAfter()
                else -> return@Callback false
            }
            // Only the three known codes count as handled; any other code returns false above.
            return@Callback true
        })
    }

    /**
     * The last list given to submitList, without loading rows, kept so the rows can be re-added
     * around it whenever a state changes.
     */
    private var contentList: List<FloorViewModel>? = null
    /**
     * Set once and never reset here, so this adapter requests loadInitial at most once.
     */
    private var loadInitialCalled: Boolean = false
    private var beforeStateVm: LoadingViewModel? = null
    private var afterStateVm: LoadingViewModel? = null
    /**
     * Size of the list last handed to super, loading rows included; getItem measures the tail
     * prefetch zone from it.
     */
    private var itemCountSubmitted: Int = 0

    /**
     * In debug builds, every change notification is logged with this adapter's hash in hex, so
     * output from several adapters can be told apart.
     */
    init {
        if (Constants.DEBUG) {
            registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    Log.d(TAG, "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onChanged")
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    Log.d(TAG, "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeChanged, positionStart: $positionStart, itemCount: $itemCount")
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    Log.d(TAG, "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeInserted, positionStart: $positionStart, itemCount: $itemCount")
                }

                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    Log.d(TAG, "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeMoved, fromPosition: $fromPosition, toPosition: $toPosition, itemCount: $itemCount")
                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    Log.d(TAG, "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeRemoved, positionStart: $positionStart, itemCount: $itemCount")
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                    Log.d(TAG, "adapter: 0x${this@FloorListAdapter.hashCode().toString(16)}, onItemRangeChanged, positionStart: $positionStart, itemCount: $itemCount, payload: $payload")
                }
            })
        }
    }

    /**
     * A row exists only for a non-null state other than LOADED; position 0 marks the head row and
     * 1 the tail row.
     */
    private fun loadingViewModel(position: Int, state: NetworkState?, retry: () -> Unit): LoadingViewModel? =
            if ((state == null) || (state == NetworkState.LOADED)) {
                null
            } else {
                LoadingViewModel(position, state, retry)
            }

    /**
     * Copies the content only when a row must be added, so the caller's list is never mutated. For
     * example, 5 items with both rows gives 7 entries, the before row at 0 and the after row at 6.
     * Null content with one row gives a list holding just that row.
     */
    private fun submitListInternal() {
        val newList = if (beforeStateVm != null || afterStateVm != null) {
            (contentList?.toMutableList() ?: mutableListOf()).also { list ->
                beforeStateVm?.let { list.add(0, it) }
                afterStateVm?.let { list.add(it) }
            }
        } else {
            contentList
        }
        itemCountSubmitted = newList?.size ?: 0
        super.submitList(newList)
    }

    /**
     * Retrying the head row calls loadBefore(true).
     */
    override fun setBeforeState(newState: NetworkState?) {
        val oldVm = beforeStateVm
        val oldHas = oldVm != null
        beforeStateVm = loadingViewModel(0, newState) {
            loadCallback?.loadBefore(true)
        }
        val newHas = beforeStateVm != null
        // Resubmits only when the row appears, disappears or changes state. LOADING to LOADING
        // does nothing, LOADING to an error resubmits, and null to LOADED does nothing because
        // neither produces a row.
        if ((oldHas != newHas) || (newHas && (oldVm?.state != newState))) {
            submitListInternal()
        }
    }

    /**
     * Mirrors setBeforeState for the tail row, whose retry calls loadAfter(true).
     */
    override fun setAfterState(newState: NetworkState?) {
        val oldVm = afterStateVm
        val oldHas = oldVm != null
        afterStateVm = loadingViewModel(1, newState) {
            loadCallback?.loadAfter(true)
        }
        val newHas = afterStateVm != null
        if ((oldHas != newHas) || (newHas && (oldVm?.state != newState))) {
            submitListInternal()
        }
    }

    /**
     * Accepts any List and forwards it to submitList.
     */
    override fun <T : List<FloorViewModel>> submitFloorList(list: T?) {
        submitList(list)
    }

    /**
     * External submissions also pass through here, so the current loading rows are kept around
     * each new content list.
     */
    override fun submitList(list: List<FloorViewModel>?) {
        if (Constants.DEBUG) {
            Log.i(TAG, "adapter: 0x${hashCode().toString(16)}, submitList, 0x${list?.hashCode()?.toString(16)}, size: ${list?.size ?: 0}, content: ${list?.joinToString(", ")}")
        }
        contentList = list
        submitListInternal()
    }

    /**
     * Reading the count has a side effect: the first time it is zero while a callback exists, it
     * schedules loadInitial and sets the flag. That happens even if a message is already pending,
     * so later empty reads schedule nothing.
     */
    override fun getItemCount(): Int {
        val currentListSize = super.getItemCount()
        return when {
            currentListSize != 0 -> currentListSize
            loadInitialCalled -> currentListSize
            loadCallback == null -> currentListSize
            else -> {
                loadInitialCalled = true
                if (!uiHandler.hasMessages(MSG_LOAD_INITIAL)) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(MSG_LOAD_INITIAL, loadCallback))
                }
                currentListSize
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Throws when getItem yields null rather than handing a null model to the helper.
        return getItem(position)?.run { helper.getItemViewType(position, this) }
                ?: throw RuntimeException("Invalid position: $position, itemCount: ${getItemCount()}")
    }

    /**
     * Every read, including those from getItemViewType and binding, may schedule a load. With
     * itemCountSubmitted 20, positions 0 to 3 request loadBefore and positions 17 to 19 request
     * loadAfter. With 5 items, position 2 requests both, since 2 <= 3 and 2 >= 2.
     */
    override fun getItem(position: Int): FloorViewModel? {
        // Ask for more data when an item near either end is requested
        loadCallback?.run {
            if ((position <= PREFETCH_DISTANCE)
                    && !uiHandler.hasMessages(MSG_LOAD_BEFORE)) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_LOAD_BEFORE, this))
            }
            if ((position >= itemCountSubmitted - PREFETCH_DISTANCE)
                    && !uiHandler.hasMessages(MSG_LOAD_AFTER)) {
                uiHandler.sendMessage(uiHandler.obtainMessage(MSG_LOAD_AFTER, this))
            }
        }
        return super.getItem(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorAdapter.ViewHolder {
        return helper.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: FloorAdapter.ViewHolder, position: Int) {
        helper.onBindViewHolder(holder, position, getItem(position))
    }

    override fun onBindViewHolder(holder: FloorAdapter.ViewHolder, position: Int, payloads: MutableList<Any>) {
        helper.onBindViewHolder(holder, position, getItem(position), payloads)
    }

    override fun recyclerViewAdapter(): FloorListAdapter = this

    companion object {
        const val TAG = "FloorListAdapter"

        /**
         * How many positions from either end still trigger a prefetch request.
         */
        const val PREFETCH_DISTANCE = 3

        /**
         * Message codes dispatched by uiHandler's callback.
         */
        const val MSG_LOAD_INITIAL = 0
        const val MSG_LOAD_BEFORE = 1
        const val MSG_LOAD_AFTER = 2
    }
}
