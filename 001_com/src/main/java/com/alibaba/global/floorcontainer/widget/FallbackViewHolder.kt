/*
 * View holder that inflates a debug or plain fallback layout, chosen by Constants.DEBUG, and shows
 * the view model's string form.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.R
import com.alibaba.global.floorcontainer.vm.FloorViewModel

class FallbackViewHolder(itemView: View) : BaseAdapterDelegate.BaseViewHolder(itemView) {
    /**
     * Null when the inflated layout has no view with this id; bind then does nothing.
     */
    private val textView: TextView? = itemView.findViewById<TextView?>(R.id.floor_container_debug_text)

    override fun bind(viewModel: FloorViewModel?) {
        // A null view model shows as the text null.
        textView?.text = viewModel.toString()
    }

    companion object {
        fun create(context: Context, parent: ViewGroup): FallbackViewHolder {
            return FallbackViewHolder(
                LayoutInflater.from(context).inflate(
                    if (Constants.DEBUG) {
                        R.layout.floor_container_fallback_debug_floor
                    } else {
                        R.layout.floor_container_fallback_floor
                    },
                    parent, false
                )
            )
        }
    }
}
