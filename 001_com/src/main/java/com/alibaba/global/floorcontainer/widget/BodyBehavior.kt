/*
 * Lays out the body view of a CoordinatorLayout between optional top and bottom sticky views. The
 * stickies are registered through setTopSticky and setBottomSticky. Unless a sticky is marked
 * floating, its height becomes topExtra or bottomExtra. These values shrink the layout rect, shift
 * the first/last position limits and extend the scroll range inherited from NestedBehavior.
 * Declaring the stickies as dependencies makes the body lay out after them, so their heights are
 * current when read.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.graphics.Rect
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.GravityCompat
import android.util.AttributeSet
import android.view.View

import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.Log

class BodyBehavior : NestedBehavior {
    private var bottomSticky: View? = null
    private var topSticky: View? = null
    private var bottomFloating: Boolean = false
    private var topFloating: Boolean = false

    var isFirst: Boolean = true
    var isLast: Boolean = true
    /**
     * Reused across layout passes so layoutChild allocates no rects per call.
     */
    private val tempRect by lazy { Rect() }
    private val tempRect2 by lazy { Rect() }

    /**
     * Returning false leaves measuring to CoordinatorLayout's default child measurement.
     */
    override fun onMeasureChild(
        parent: CoordinatorLayout,
        child: View,
        parentWidthMeasureSpec: Int,
        widthUsed: Int,
        parentHeightMeasureSpec: Int,
        heightUsed: Int
    ) = false

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun layoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int) {
        val params = child.layoutParams as CoordinatorLayout.LayoutParams

        val parentRc = tempRect.apply {
            set(
                parent.paddingLeft + params.leftMargin,
                parent.paddingTop + topExtra + params.topMargin,
                parent.width - parent.paddingRight - params.rightMargin,
                parent.height - parent.paddingBottom - bottomExtra - params.bottomMargin
            )

            // 如果不是第一项，应该把 top 减掉
            if (!isFirst) {
                // offset moves the whole rect, so both edges rise. Example: paddingTop 20,
                // topExtra 100, parent height 1000, with no bottom padding, margins or bottom
                // sticky. A first body gets top 120 and bottom 1000; otherwise it gets top 0 and
                // bottom 880.
                offset(0, -(parent.paddingTop + topExtra))
            }
        }
        val outRc = tempRect2
        val gravity = Util.resolveGravity(params.gravity)
        GravityCompat.apply(gravity, child.measuredWidth, child.measuredHeight, parentRc, outRc, layoutDirection)

        if (Constants.DEBUG) {
            Log.v(
                TAG, "${child.tag}: layoutChild, gravity: $gravity, measuredHeight: ${child.measuredHeight}, parentRc: $parentRc, outRc: $outRc"
            )
        }
        child.layout(outRc.left, outRc.top, outRc.right, outRc.bottom)
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency == topSticky || dependency == bottomSticky || super.layoutDependsOn(parent, child, dependency)
    }

    override fun getChildMaxTopIfFirst(parent: CoordinatorLayout, child: View): Int {
        return super.getChildMaxTopIfFirst(parent, child) + topExtra
    }

    override fun getChildMinBottomIfLast(parent: CoordinatorLayout, child: View): Int {
        return super.getChildMinBottomIfLast(parent, child) - bottomExtra
    }

    /**
     * Zero when the top sticky is floating or absent, so a floating sticky reserves no space above
     * the body.
     */
    val topExtra: Int
        get() = if (!topFloating) {
            topSticky?.height ?: 0
        } else {
            0
        }

    val bottomExtra: Int
        get() = if (!bottomFloating) {
            bottomSticky?.height ?: 0
        } else {
            0
        }

    override fun maxScrollRange(parent: CoordinatorLayout, child: View, target: View): Int {
        return super.maxScrollRange(parent, child, target) + bottomExtra
    }

    override fun minScrollRange(parent: CoordinatorLayout, child: View, target: View): Int {
        return super.minScrollRange(parent, child, target) - topExtra
    }

    /**
     * Stores only the reference and the flag; they are read on the next layout or scroll-range
     * query.
     */
    fun setTopSticky(sticky: View?, floating: Boolean) {
        topSticky = sticky
        topFloating = floating
    }

    fun setBottomSticky(sticky: View?, floating: Boolean) {
        bottomSticky = sticky
        bottomFloating = floating
    }

    companion object {
        const val TAG = "BodyBehavior"
    }
}
