/*
 * Lets a view be dragged around the screen by touch and reports a tap through the onClick
 * callback. ACTION_DOWN records the start point. Each ACTION_MOVE shifts the view by the
 * raw-coordinate change since the previous event, clamped to the screen size from SizeUtil.
 * ACTION_UP calls onClick only when the finger ends within 10 pixels of where it went down.
 */
package com.taobao.message.container.tool.ui

import android.view.MotionEvent
import android.view.View
import com.taobao.message.container.tool.util.SizeUtil

/**
 * 这个类做拖动控件以及点击事件处理
 */

internal class MyTouchListener(private val onClick: (View) -> Unit) : View.OnTouchListener {
    /**
     * These hold the raw pointer position of the previous event and are updated on down and after
     * every move, so each move applies only the new delta.
     */
    internal var lastX = 0
    internal var lastY = 0

    /**
     * This float start point is kept apart from lastX and lastY, which follow the finger, so the
     * tap check compares against where the touch began.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Both axes must move at most 10 pixels. From (100, 100) to (108, 95) counts as a click, but
     * to (112, 100) does not.
     */
    private fun isAClick(startX: Float, endX: Float, startY: Float, endY: Float): Boolean {
        val differenceX = Math.abs(startX - endX)
        val differenceY = Math.abs(startY - endY)
        if (differenceX > 10 || differenceY > 10) {
            return false
        }
        return true
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val ea = event.action
        var screenWidth = SizeUtil.screenWidth
        val screenHeight = SizeUtil.screenHeight
        when (ea) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.getRawX()
                startY = event.getRawY()
                lastX = event.getRawX().toInt()
                lastY = event.getRawY().toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.getRawX().toInt() - lastX
                val dy = event.getRawY().toInt() - lastY
                var left = v.getLeft() + dx
                var top = v.getTop() + dy
                var right = v.getRight() + dx
                var bottom = v.getBottom() + dy

                // Each clamp moves both edges together, so the view keeps its width or height
                // while pinned to a screen edge.
                if (left < 0) {
                    left = 0
                    right = left + v.getWidth()
                }

                if (right > screenWidth) {
                    right = screenWidth
                    left = right - v.getWidth()
                }

                if (top < 0) {
                    top = 0
                    bottom = top + v.getHeight()
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight
                    top = bottom - v.getHeight()

                }

                v.layout(left, top, right, bottom)

                // These are refreshed only after the layout call, so the next move measures from
                // this event's position.
                lastX = event.getRawX().toInt()
                lastY = event.getRawY().toInt()
                v.postInvalidate()
            }
            MotionEvent.ACTION_UP -> {

                val endX = event.getRawX()
                val endY = event.getRawY()
                if (isAClick(startX, endX, startY, endY)) {
                    onClick.invoke(v)
                }
            }
        }
        // Consumes every event so the view keeps receiving move and up events. Because of this,
        // the view's own click handling does not run, and taps reach the caller only through
        // onClick.
        return true
    }
}
