/*
 * Renders the loading rows of a floor list. getItemViewType claims only LoadingViewModel items, as
 * type 1. onCreateViewHolder builds a padded vertical row in code, with a spinner above a text.
 * LoadingViewHolder.bind then shows the spinner, the text or neither, depending on the model's
 * NetworkState.
 */
package com.alibaba.global.floorcontainer.widget

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.global.floorcontainer.vm.FloorViewModel
import com.alibaba.global.floorcontainer.vm.LoadingViewModel
import com.alibaba.global.floorcontainer.vo.NetworkState

/**
 * Shows the paging state rows the adapters add before and after the list: a spinner while a page
 * loads, the error text (tap to retry) when it failed, nothing once it has loaded.
 */
class LoadingAdapterDelegate : BaseAdapterDelegate<LoadingAdapterDelegate.LoadingViewHolder>() {

    /**
     * Null for any other model, so this delegate takes only loading rows.
     */
    override fun getItemViewType(viewModel: FloorViewModel): Int? =
        if (viewModel is LoadingViewModel) 1 else null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LoadingViewHolder {
        val context = parent.context
        // 12dp in pixels, truncated: at density 1.5 this is 18px, at 2.0 it is 24px.
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val progress = ProgressBar(context)
        val message = TextView(context).apply { gravity = Gravity.CENTER }
        root.addView(progress, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(message, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return LoadingViewHolder(root, progress, message)
    }

    class LoadingViewHolder(itemView: View, private val progress: ProgressBar, private val message: TextView) :
        BaseAdapterDelegate.BaseViewHolder(itemView) {

        override fun bind(viewModel: FloorViewModel?) {
            val loading = viewModel as? LoadingViewModel
            val state = loading?.state
            // The spinner shows only for LOADING; any other state, or a null model, hides it.
            progress.visibility = if (state == NetworkState.LOADING) View.VISIBLE else View.GONE
            if (state != null && state.isError) {
                message.visibility = View.VISIBLE
                // The state's own message when present, otherwise a built-in fallback text.
                message.text = state.msg ?: "加载失败，点击重试"
                // state is non-null only when loading is, so the retry call always has its model.
                itemView.setOnClickListener { loading.retry() }
            } else {
                message.visibility = View.GONE
                itemView.setOnClickListener(null)
                // Setting a listener makes a view clickable and setting null does not undo that,
                // so without this a recycled holder would stay clickable.
                itemView.isClickable = false
            }
        }
    }
}
