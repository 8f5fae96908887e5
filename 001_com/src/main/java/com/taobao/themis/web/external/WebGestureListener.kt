/*
 * Gesture callback contract whose overscroll and touch dispatch methods default to doing nothing,
 * so implementers override only what they need.
 */
package com.taobao.themis.web.external

import android.view.MotionEvent

interface WebGestureListener {

    fun overScrollBy(deltaX: Int, deltaY: Int, scrollX: Int,
                     scrollY: Int, scrollRangeX: Int, scrollRangeY: Int,
                     maxOverScrollX: Int, maxOverScrollY: Int,
                     isTouchEvent: Boolean){}

    fun dispatchTouchEvent(event: MotionEvent){}
}
