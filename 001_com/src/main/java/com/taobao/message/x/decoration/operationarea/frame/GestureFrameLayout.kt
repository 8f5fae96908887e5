/*
 * Watches touches on their way to the children and reports a vertical swipe or a tap through a
 * listener. It judges only the rawY distance between ACTION_DOWN and ACTION_UP and consumes no
 * event.
 */
package com.taobao.message.x.decoration.operationarea.frame

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

import kotlin.math.abs

internal class GestureFrameLayout: FrameLayout {

    constructor(context: Context): super(context) {

    }

    companion object {
        const val TYPE_DOWN = "down"
        const val TYPE_UP = "up"
        const val TYPE_CLICK = "click"
    }

    /**
     * The rawY of the last ACTION_DOWN, in screen coordinates, so the distance does not depend on
     * where the layout sits.
     */
    private var dY: Float = 0f
    private var gestureInvokeListener: ((gestureType: String) -> Unit)? = null

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                dY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val cY = event.rawY - dY
                // More than 50 px counts as a swipe: down at 400 and up at 320 gives -80, which is
                // reported as "up". A distance from 15 to 50 px reports nothing.
                if (abs(cY) > 50) {
                    gestureInvokeListener?.invoke(
                            when {
                                cY < 0 -> {
                                    TYPE_UP
                                }
                                else -> {
                                    TYPE_DOWN
                                }
                            })
                } else if (abs(cY) < 15) {
                    gestureInvokeListener?.invoke(TYPE_CLICK)
                }

            }
        }

        // Returning FrameLayout's result leaves interception to the superclass, so the children
        // still receive the stream.
        return super.onInterceptTouchEvent(event)
    }

    fun setOnGestureInvokeListener(l: (gestureType: String) -> Unit) {
        gestureInvokeListener = l
    }
}
