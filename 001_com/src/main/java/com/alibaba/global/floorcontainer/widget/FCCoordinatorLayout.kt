/*
 * CoordinatorLayout whose per-child drawing can be taken over by a listener; a View extension
 * returns a child's CoordinatorLayout behavior.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.graphics.Canvas
import androidx.annotation.AttrRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View

class FCCoordinatorLayout : CoordinatorLayout {

    var onDrawChildListener: (((canvas: Canvas, child: View, drawingTime: Long) -> Boolean))? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet,
        @AttrRes defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // The listener's return type is non-null, so result is null only when no listener is set.
        // Once one is set, super.drawChild is never called and the listener must draw the child
        // itself.
        val result = onDrawChildListener?.invoke(canvas, child, drawingTime)
        if (result != null) {
            return result
        }
        return super.drawChild(canvas, child, drawingTime)
    }
}

/**
 * The behavior set on this view's CoordinatorLayout layout params, or null when it has none or is
 * not a CoordinatorLayout child.
 */
fun View.behavior(): CoordinatorLayout.Behavior<*>? =
    (layoutParams as? CoordinatorLayout.LayoutParams)?.behavior
