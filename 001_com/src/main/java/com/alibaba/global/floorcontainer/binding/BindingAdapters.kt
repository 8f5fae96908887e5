/*
 * Provides two data-binding attributes that set a view's visibility from a nullable flag, where
 * only true shows the view.
 */
package com.alibaba.global.floorcontainer.binding

import androidx.databinding.BindingAdapter
import android.view.View

object BindingAdapters {

    @JvmStatic
    @BindingAdapter(
        "visibleOrGone")
    fun visibleOrGone(view: View, show: Boolean?) {
        // Null counts as false here and below.
        view.visibility = if (show == true) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter(
        "visibleOrInvisible")
    fun visibleOrInvisible(view: View, show: Boolean?) {
        view.visibility = if (show == true) View.VISIBLE else View.INVISIBLE
    }
}
