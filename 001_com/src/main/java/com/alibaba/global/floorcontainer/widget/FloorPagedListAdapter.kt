/*
 * Shows a PagedList through AsyncPagedListDiffer and adds up to two loading rows that stay outside
 * the paged data. Because the rows are not in the differ's list, this class shifts every position
 * by hand. Differ notifications move down by one when a head row exists, getItem maps adapter
 * positions back to differ indexes, and the rows send their own insert, remove and change
 * notifications. Retrying a row calls loadBefore(true) or loadAfter(true) on the callback.
 */
package com.alibaba.global.floorcontainer.widget

import androidx.paging.AsyncPagedListDiffer
import androidx.paging.PagedList
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.alibaba.global.floorcontainer.vo.NetworkState
import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.vm.LoadingViewModel

internal class FloorPagedListAdapter(private val helper: FloorAdapterHelper,
                                     private val loadCallback: FloorAdapter.LoadCallback?) : RecyclerView.Adapter<FloorAdapter.ViewHolder>(), FloorAdapter {

    /**
     * Loading rows are kept outside the PagedList, so every position and change notification is
     * offset here by hand, the differ's through its callback below.
     */
    private var beforeStateVm: LoadingViewModel? = null
    /**
     * When present, this row is always the last adapter position.
     */
    private var afterStateVm: LoadingViewModel? = null

    private val differ = AsyncPagedListDiffer(object : ListUpdateCallback {
        // Computed at each notification, so the shift reflects whether a head row exists at that
        // moment.
        private fun offset() = if (beforeStateVm == null) 0 else 1
        override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset(), count)
        override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset(), count)
        override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset(), toPosition + offset())
        override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset(), count, payload)
    }, AsyncDifferConfig.Builder(FloorViewModel.DIFF_CALLBACK).build())

    /**
     * A row exists only for a non-null state other than LOADED; 0 marks the head row and 1 the
     * tail row.
     */
    private fun loadingViewModel(position: Int, state: NetworkState?, retry: () -> Unit): LoadingViewModel? =
            if ((state == null) || (state == NetworkState.LOADED)) {
                null
            } else {
                LoadingViewModel(position, state, retry)
            }

    override fun setBeforeState(newState: NetworkState?) {
        val oldVm = beforeStateVm
        val oldHas = oldVm != null
        beforeStateVm = loadingViewModel(0, newState) {
            loadCallback?.loadBefore(true)
        }
        val newHas = beforeStateVm != null
        // Appearing or disappearing notifies an insert or remove at 0, and a state change on an
        // existing row notifies a change. null to LOADED notifies nothing.
        if (oldHas != newHas) {
            if (oldHas) {
                notifyItemRemoved(0)
            } else {
                notifyItemInserted(0)
            }
        } else if (newHas && (oldVm?.state != newState)) {
            notifyItemChanged(0)
        }
    }

    override fun setAfterState(newState: NetworkState?) {
        val oldVm = afterStateVm
        val oldHas = oldVm != null
        afterStateVm = loadingViewModel(1, newState) {
            loadCallback?.loadAfter(true)
        }
        val newHas = afterStateVm != null
        if (oldHas != newHas) {
            if (oldHas) {
                // The tail row sits just after the differ's items and the head row. With 10 items
                // and a head row it is position 11, computed the same way on removal because
                // afterStateVm is already null.
                notifyItemRemoved(differ.itemCount + if (beforeStateVm == null) 0 else 1)
            } else {
                notifyItemInserted(differ.itemCount + if (beforeStateVm == null) 0 else 1)
            }
        } else if (newHas && (oldVm?.state != newState)) {
            // The row is still present here, so it is the last position.
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun <T : List<FloorViewModel>> submitFloorList(list: T?) {
        // Any list that is not a PagedList is submitted as null, which empties the differ.
        differ.submitList(list as? PagedList<FloorViewModel>)
    }

    override fun getItemCount(): Int {
        // For example, 10 paged items with both rows gives 12.
        return differ.itemCount + (if (beforeStateVm == null) 0 else 1) + if (afterStateVm == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.run { helper.getItemViewType(position, this) }
                ?: throw RuntimeException("Invalid position: $position, itemCount: ${getItemCount()}")
    }

    /**
     * Rows are matched first, then the position is shifted past the head row. With a head row and
     * 12 positions, 0 is the head row, 11 is the tail row and 5 reads differ index 4. Reading
     * through the differ also lets the PagedList load around that index.
     */
    fun getItem(position: Int): FloorViewModel? {
        return when {
            beforeStateVm != null && (position == 0) -> beforeStateVm
            afterStateVm != null && (position == (itemCount - 1)) -> afterStateVm
            beforeStateVm == null -> differ.getItem(position)
            else -> differ.getItem(position - 1)
        }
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

    override fun recyclerViewAdapter(): FloorPagedListAdapter = this

    companion object {
        const val TAG = "FloorPagedListAdapter"
    }
}
