/*
 * Lays out the CoordinatorLayout children whose behavior is a NestedBehavior as a vertical chain
 * of floors, and shares one vertical nested scroll among them. Each floor depends on the nearest
 * earlier NestedBehavior sibling and is offset to that sibling's bottom, so shifting the first
 * floor's offset moves the whole chain. When a floor's inner content scrolls, onNestedPreScroll
 * and onNestedScroll shift the first floor within the floor's bounds. Any remainder goes to the
 * neighbouring floor's ScrollHelper, which scrolls that floor's content and feeds back what it
 * could not scroll. A floor has a ScrollHelper only after onLayoutChild has run for it, and a
 * touch down stops scrolling in every child.
 */
package com.alibaba.global.floorcontainer.widget

import android.content.Context
import android.os.Build
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.NestedScrollingChild2
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import androidx.recyclerview.widget.RecyclerView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView

import com.alibaba.global.floorcontainer.Constants
import com.alibaba.global.floorcontainer.Log

/**
 * 嵌套滚动的 Behavior 基类<br>
 * 以楼层分割嵌套滚动单元: NestedBehavior <br>
 * 将嵌套滚动拆分成两个: 子NestedB向上滚动 & 向下滚动 <br>
 * {@link #onStartNestedScroll(CoordinatorLayout, View, View, View, int, int)} <br>
 * {@link #onNestedPreScroll(CoordinatorLayout, View, View, int, int, int[], int)} <br>
 */
open class NestedBehavior : ViewOffsetBehavior<View> {

    /**
     * Empty constructor for creating the behavior in code and setting it on
     * CoordinatorLayout.LayoutParams.
     */
    constructor() {}

    /**
     * Constructor that CoordinatorLayout uses when the behavior is named in layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    companion object {
        const val TAG = "NestedBehavior"
    }

    // 滚动辅助对象
    var scrollHelper: ScrollHelper? = null

    /** The CoordinatorLayout behavior of [view], or null. */
    private fun behavior(view: View): CoordinatorLayout.Behavior<*>? = view.behavior()

    /**
     * 返回第一个NestedBehavior的behavior <br>
     *
     * @param parent
     * @return 返回第一个NestedBehavior的behavior
     */
    private fun firstViewBehavior(parent: CoordinatorLayout): NestedBehavior? {
        // Passing null makes indexOfChild return -1, so the forward scan starts at index 0 and
        // yields the first child whose behavior is a NestedBehavior. Example: children [header
        // with no behavior, floor A, floor B] give A's behavior.
        var nextBehaviorChild: View? = nextNestedBehaviorChild(null, parent, 1)
        val topBehavior: CoordinatorLayout.Behavior<*>? =
            if (nextBehaviorChild != null) behavior(nextBehaviorChild) else null
        return if (topBehavior is NestedBehavior) topBehavior else null
    }

    /**
     * 判断target对象是否属于child <br>
     *
     * @param parent
     * @param target 判断歸屬的子View
     * @param child  目標view
     * @return 始终返回True
     */
    private fun isTargetBelongToChild(parent: CoordinatorLayout?, target: View?, child: View?): Boolean {
        // Walks up from target through its View parents and stops at child, at parent or at a
        // non-View parent. Every exit returns true, so checks that call it never fail.
        var view = target
        // 判断target对象是否属于child
        do {
            if (view == child) {
                return true
            }
            view = if (view?.parent is View) view.parent as View else null
        } while (view != null && view != parent)
        return true
    }

    /**
     * 返回本楼层下一个NestedBehavior对象 <br>
     *
     * @param child
     * @param parent
     * @param direction 方向: -1上一个, 1下一个
     * @return 返回本楼层下一个NestedBehavior对象
     */
    private fun nextNestedBehavior(child: View?, parent: CoordinatorLayout, direction: Int): NestedBehavior? {
        // Goes through the neighbouring child and reads its behavior, so the result is null when
        // there is no NestedBehavior sibling in that direction.
        val nextView = nextNestedBehaviorChild(child, parent, direction)
        val nextBehavior: CoordinatorLayout.Behavior<*>? = if (nextView != null) behavior(nextView) else null
        return if (nextBehavior is NestedBehavior) nextBehavior else null
    }

    /**
     * Stops scrolling on view itself, or on the scroller that findCurrentScroll finds inside it
     * when view is neither a RecyclerView nor a NestedScrollingChild2. A RecyclerView gets both
     * calls: stopScroll halts its own motion, and stopNestedScroll with TYPE_NON_TOUCH ends the
     * fling phase of nested scrolling.
     */
    private fun tryToStopScroll(view: View) {
        if (view is RecyclerView) {
            view.stopScroll()
        }
        if (view is NestedScrollingChild2) {
            view.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
        }
        // Covers containers such as a floor holding a ViewPager, where the list that scrolls sits
        // inside the current page.
        if (view !is RecyclerView && view !is NestedScrollingChild2) {
            val recyclerInstance: View? = findCurrentScroll(view)
            if (recyclerInstance != null) {
                if (recyclerInstance is RecyclerView) {
                    recyclerInstance.stopScroll()
                }
                if (recyclerInstance is NestedScrollingChild2) {
                    recyclerInstance.stopNestedScroll(ViewCompat.TYPE_NON_TOUCH)
                }
            }
        }
        if (Constants.DEBUG) {
            Log.i(TAG, "tryToStopScroll view = ${view::class.java.canonicalName}")
        }
    }

    /**
     * Scans parent's children from the one next to child, moving in the sign of direction, and
     * skips children whose behavior is not a NestedBehavior. It returns the first match, or null.
     * A child that is not in parent, null included, has index -1, so direction 1 starts at index 0
     * and direction -1 starts at -2 and returns null.
     */
    fun nextNestedBehaviorChild(child: View?, parent: CoordinatorLayout, direction: Int): View? {
        val childCount = parent.childCount
        val maxIndex = childCount - 1
        val childView = parent.indexOfChild(child)
        var findIndex = childView + direction
        // Returns early when the first index to look at is already outside 0..childCount-1, as
        // with direction -1 from the first child.
        if (findIndex < 0 || maxIndex < findIndex) {
            return null
        }
        // endIndex is one step past the last index to try: childCount for a forward scan, -1 for a
        // backward one.
        val endIndex = if (direction > 0) maxIndex + 1 else -1
        val step = if (direction > 0) 1 else -1
        while (findIndex != endIndex) {
            val view = parent.getChildAt(findIndex)
            val layoutParams = view?.layoutParams
            val behavior = if (layoutParams is CoordinatorLayout.LayoutParams) layoutParams.behavior else null
            if (view != null && behavior is NestedBehavior) {
                return view
            }
            findIndex += step
        }
        return null
    }

    /**
     * 当前楼层为第一个时, 顶部允许的最大位置 <br>
     *
     * @param parent
     * @param child
     * @return 顶部最大位置
     */
    open fun getChildMaxTopIfFirst(parent: CoordinatorLayout, child: View): Int {
        // Sum of the parent's top padding and the child's top margin; a child with other layout
        // params counts its margin as 0. Example: padding 20 and margin 10 give 30.
        val layoutParams = child.layoutParams
        val margin = if (layoutParams is CoordinatorLayout.LayoutParams) layoutParams.topMargin else 0
        return parent.paddingTop + margin
    }

    /**
     * 当前楼层为最后一个时, 底部允许的最小位置 <br>
     *
     * @param parent
     * @param child
     * @return 底部最小位置
     */
    open fun getChildMinBottomIfLast(parent: CoordinatorLayout, child: View): Int {
        // Parent height less its bottom padding and the child's bottom margin. Example: height
        // 1000, padding 0 and margin 40 give 960.
        val layoutParams = child.layoutParams
        val margin = if (layoutParams is CoordinatorLayout.LayoutParams) layoutParams.bottomMargin else 0
        return parent.height - parent.paddingBottom - margin
    }

    /**
     * 判断child 对象是否要求和depend对象紧密相联 <br>
     * 下一个{@link NestedBehavior}楼层跟随在上一个楼层下面<br>
     *
     * @param parent
     * @param child
     * @param dependency
     * @return True: 依赖关系
     */
    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Makes each floor depend only on the nearest preceding NestedBehavior sibling, so
        // CoordinatorLayout orders floors by that chain and calls onDependentViewChanged when the
        // sibling changes.
        return nextNestedBehaviorChild(child, parent, -1) == dependency
    }

    /**
     * 当前楼层滑动最大距离 <br>
     * 子类Behavior可以重载
     *
     * @param parent
     * @param child
     * @param target 嵌套滚动对象
     * @return 当前楼层滑动最大距离
     */
    open fun maxScrollRange(parent: CoordinatorLayout, child: View, target: View): Int {
        // How far the child's bottom, plus its bottom margin, reaches below the parent's padded
        // bottom edge; the value is positive when part of the floor lies below that edge. Example:
        // bottom 1300, margin 0, height 1000 and padding 0 give 300. The cast throws
        // ClassCastException when the child's layout params are not
        // CoordinatorLayout.LayoutParams.
        return child.run {
            bottom + ((layoutParams as CoordinatorLayout.LayoutParams).bottomMargin) -
                (parent.height - parent.paddingBottom)
        }
    }

    /**
     * 当前楼层滑动最小距离 <br>
     * 子类Behavior可以重载
     *
     * @param parent
     * @param child
     * @return 当前楼层滑动最小距离
     */
    open fun minScrollRange(parent: CoordinatorLayout, child: View, target: View): Int {
        // How far the child's top, less its top margin, lies from the parent's padded top edge;
        // the value is negative when part of the floor is above that edge. Example: top -200,
        // margin 0 and padding 0 give -200. The same cast rule as in maxScrollRange applies.
        return child.run {
            top - (layoutParams as CoordinatorLayout.LayoutParams).topMargin -
                parent.paddingTop
        }
    }

    /**
     * Only a dependency whose behavior is a NestedBehavior moves this child. The offset is set to
     * the dependency's bottom, so a previous floor with bottom 600 gives an offset of 600. The
     * returned Boolean is whatever setTopAndBottomOffset reports.
     */
    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val dependencyBehavior: CoordinatorLayout.Behavior<*>? = behavior(dependency)
        val nestedBehavior: NestedBehavior? = if (dependencyBehavior is NestedBehavior) {
            dependencyBehavior
        } else {
            // 如果被依赖的对象不是{@link NestedBehavior}类的话, 不处理子View
            null
        }
        // 下一个{@link NestedBehavior}楼层跟随在上一个楼层最下面
        return if (null != nestedBehavior) {
            setTopAndBottomOffset(dependency.bottom)
        } else {
            false
        }
    }

    /**
     * Every ACTION_DOWN stops scrolling in all children, so a running fling halts under the
     * finger. Returning false never takes the gesture away from the children.
     */
    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val count = parent.childCount
            for (i in 0 until count) {
                tryToStopScroll(parent.getChildAt(i))
                if (Constants.DEBUG) {
                    Log.i(TAG, "onInterceptTouchEvent")
                }
            }
        }
        return false
    }

    /**
     * Runs the base layout first. Then, on the first layout only, it binds a ScrollHelper to this
     * child, and on every layout it reapplies the follow offset from each dependency.
     */
    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, child, layoutDirection)
        if (Constants.DEBUG) {
            Log.i(TAG, "onLayoutChild = ${child::class.java.simpleName}")
        }
        // 滚动辅助对象
        if (null == scrollHelper) {
            // Until this runs, a neighbouring floor that wants to hand scroll to this one finds
            // scrollHelper null and stops the scroll instead.
            scrollHelper = ScrollHelper(child)
        }
        // Because of layoutDependsOn, this holds at most the one preceding NestedBehavior sibling.
        val dependencies = parent.getDependencies(child)
        for (childView in dependencies) {
            onDependentViewChanged(parent, child, childView)
        }
        return handled
    }

    /**
     * Before the inner view scrolls, moves the chain so that a floor partly outside the parent
     * comes into view. For dy < 0 with top -40, maxTop 0 and dy -100, the result is max(-100, -40)
     * = -40: the first floor's offset grows by 40 and the inner view gets the remaining -60. For
     * dy > 0 with bottom 900, minBottom 800 and dy 30, the result is 30, all consumed by the
     * chain.
     */
    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View,
                                   dx: Int, dy: Int, consumed: IntArray, type: Int) {

        // isTargetBelongToChild returns true in every path, so this test passes whenever dy is
        // non-zero.
        if ((isTargetBelongToChild(coordinatorLayout, target, child) || child == target) && 0 != dy) {
            var curConsume = 0
            if (dy < 0) {
                val maxTop = getChildMaxTopIfFirst(coordinatorLayout, child)
                if (child.top < maxTop) {
                    curConsume = Math.max(dy, child.top - maxTop)
                }
            } else {
                val minBottom = getChildMinBottomIfLast(coordinatorLayout, child)
                if (child.bottom > minBottom) {
                    curConsume = Math.min(dy, child.bottom - minBottom)
                }
            }
            // The offset goes on the first floor, not on this child, because every later floor
            // follows it through onDependentViewChanged.
            if (0 != curConsume) {
                firstViewBehavior(coordinatorLayout)?.run {
                    if (setTopAndBottomOffset(topAndBottomOffset - curConsume)) {
                        // The value is assigned rather than added, and only when
                        // setTopAndBottomOffset returns true; otherwise the inner view gets all of
                        // dy.
                        consumed[1] = curConsume
                    }
                }
            }
        }
        if (Constants.DEBUG) {
            val logText: String = child.getTag()?.toString() + ": onNestedPreScroll, target: " +
                target.getTag() + ", dy: " + dy + ", consumed: " +
                consumed.get(1)
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                Log.d(TAG, logText)
            } else {
                Log.v(TAG, logText)
            }
        }
    }

    /**
     * Handles scroll that the inner view could not take. The chain first absorbs what lies outside
     * the parent. Example: dyUnconsumed 80 with a largest floor overhang of 50 moves the first
     * floor by 50 and leaves 30 for the next floor. Likewise, dyUnconsumed -50 with the lowest top
     * at -30 moves it by 30 and leaves -20 for the previous floor.
     */
    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, dxConsumed: Int,
                                dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        if (Constants.DEBUG) {
            val logText: String = child.getTag()?.toString() +
                ": onNestedScroll, target: " +
                target.getTag() +
                ", dyConsumed: " +
                dyConsumed +
                ", dyUnconsumed: " +
                dyUnconsumed
            if (type == ViewCompat.TYPE_NON_TOUCH) {
                Log.d(TAG, logText)
            } else {
                Log.v(TAG, logText)
            }
        }

        if (isTargetBelongToChild(coordinatorLayout, target, child) || child == target) {
            // The two-argument range helpers receive this child as their target parameter. They
            // return the extreme value over all visible floors, kept at most 0 for the minimum and
            // at least 0 for the maximum, so a zero range passes the whole amount on.
            if (dyUnconsumed != 0) {
                // 记录当前楼层消耗量
                var curConsume =
                    if (dyUnconsumed < 0) {
                        // 如果dyUnconsumed<0, 第一个楼层未达到最小楼层坐标, 此时滑动需要缓存至第一个楼层
                        Math.max(dyUnconsumed, minScrollRange(coordinatorLayout, child))
                    } else {
                        // 如果dyUnconsumed>0, 第一个楼层未达到最大楼层坐标
                        Math.min(
                            dyUnconsumed,
                            maxScrollRange(coordinatorLayout, child)
                        )
                    }
                // scrollYRemaining drops by curConsume only when setTopAndBottomOffset returns
                // true, so a rejected offset passes the full amount to the neighbour.
                var scrollYRemaining: Int = dyUnconsumed

                // 当前楼层未完全消费, 此时滑动需缓存至第一个楼层
                if (0 != curConsume) {
                    firstViewBehavior(coordinatorLayout)?.run {
                        if (setTopAndBottomOffset(topAndBottomOffset - curConsume)) {
                            scrollYRemaining -= curConsume
                        }
                    }
                }

                // 消耗多余的滚动量
                if (0 != scrollYRemaining) {
                    // The neighbour is the previous floor for a negative remainder and the next
                    // floor for a positive one. Inside apply, scrollHelper belongs to that
                    // neighbour, so the neighbour's content scrolls and its own behavior handles
                    // any leftover.
                    nextNestedBehavior(
                        child,
                        coordinatorLayout,
                        if (scrollYRemaining < 0) -1 else 1
                    )?.apply {
                        if (null != scrollHelper) {
                            scrollHelper?.scrollBy(coordinatorLayout, target, dxUnconsumed, scrollYRemaining)
                        } else {
                            // The neighbour has not been laid out yet, so it has no ScrollHelper.
                            tryToStopScroll(target)
                        }
                    } ?: run {
                        // With no floor in that direction the remainder has nowhere to go, so the
                        // target's scrolling is stopped.
                        tryToStopScroll(target)
                    }
                }
                if (Constants.DEBUG) {
                    val logText =
                        child.getTag()?.toString() +
                        ": onNestedScroll, top: " +
                        coordinatorLayout.getPaddingTop() +
                        ", child.top: " +
                        child.getTop() +
                        ", dy: " +
                        curConsume +
                        ", dyRemain: " +
                        scrollYRemaining
                    if (type == ViewCompat.TYPE_NON_TOUCH) {
                        Log.d(TAG, logText)
                    } else {
                        Log.v(TAG, logText)
                    }
                }
            }
        }
    }

    override fun onNestedScrollAccepted(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View,
                                        target: View, axes: Int, type: Int) {
        if (Constants.DEBUG) {
            Log.i(
                TAG,
                child.getTag()?.toString() +
                ": onNestedScrollAccepted, target: " +
                target.getTag() +
                ", type: " +
                type
            )
        }
    }

    /**
     * Accepts only a purely vertical scroll whose direct target is this floor, so other floors get
     * no callbacks for it; a start with both axes set is refused.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, directTargetChild: View,
                                     target: View, axes: Int, type: Int): Boolean {
        val handled = (
            axes == ViewCompat.SCROLL_AXIS_VERTICAL &&
            child == directTargetChild
            )
        if (Constants.DEBUG) {
            val logText: String = child.getTag()?.toString() + ": onStartNestedScroll, result: " +
                handled + ", directTargetChild: " + directTargetChild.getTag() + ", target: " +
                target.getTag() + ", type: " + type
            if (handled) {
                Log.i(TAG, logText)
            } else {
                Log.v(TAG, logText)
            }
        }
        return handled
    }

    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: View, target: View, type: Int) {
        if (Constants.DEBUG) {
            Log.i(
                TAG,
                child.getTag()?.toString() +
                ": onStopNestedScroll, target: " +
                target.getTag() +
                ", type: " +
                type
            )
        }
    }

    /**
     * Largest maxScrollRange over the visible children that have a NestedBehavior. Each child is
     * asked through its own behavior, so overrides apply. Starting at 0 keeps the result
     * non-negative.
     */
    private fun maxScrollRange(parent: CoordinatorLayout, target: View): Int {
        var maxRange: Int = 0
        val count = parent.childCount
        for (i in 0 until count) {
            val child: View = parent.getChildAt(i)

            if (child.visibility != View.GONE) {
                val nestedBehavior: CoordinatorLayout.Behavior<*>? = behavior(child)
                val behavior: NestedBehavior? =
                    if (nestedBehavior is NestedBehavior) {
                        nestedBehavior
                    } else {
                        null
                    }

                behavior?.apply {
                    // 获取最大滚动范围
                    maxRange =
                        Math.max(maxScrollRange(parent, child, target), maxRange)
                }
            }
        }
        return maxRange
    }

    /**
     * Smallest minScrollRange over the same children. Starting at 0 keeps the result non-positive,
     * so a chain with no floor above the padded top yields 0.
     */
    private fun minScrollRange(parent: CoordinatorLayout, target: View): Int {
        var minRange: Int = 0
        val count = parent.childCount
        for (i in 0 until count) {
            val child: View = parent.getChildAt(i)
            if (child.visibility != View.GONE) {
                val nestedBehavior: CoordinatorLayout.Behavior<*>? = behavior(child)
                val behavior: NestedBehavior? =
                    if (nestedBehavior is NestedBehavior) {
                        nestedBehavior
                    } else {
                        null
                    }
                behavior?.apply {
                    // 获取最小滚动范围
                    minRange =
                        Math.min(minScrollRange(parent, child, target), minRange)
                }
            }
        }
        return minRange
    }

    /**
     * Returns child itself when it is a RecyclerView, a ScrollView, not a ViewGroup, or null.
     * Otherwise only its direct children are checked, and the first ViewPager with a page at its
     * centre gives the result through looperFindFirstRecyclerViewChild.
     */
    private fun findCurrentScroll(child: View?): View? {
        var result: View? = child
        if (child !is RecyclerView
            && child !is ScrollView
            && child is ViewGroup
        ) {
            val viewGroup: ViewGroup = child
            val count = viewGroup.childCount
            run loop@{
                for (i in 0 until count) {
                    val childView = viewGroup.getChildAt(i)
                    if (childView != null && childView is ViewPager) {
                        val viewPager: ViewPager = childView
                        // If no page child is on screen, the result stays the view passed in.
                        val inner = currentPageChild(viewPager)
                        if (inner != null) {
                            if (Constants.DEBUG) {
                                Log.i(
                                    TAG,
                                    "findCurrentScroll childView childView = ${inner::class.java.simpleName}"
                                )
                            }
                            result = looperFindFirstRecyclerViewChild(inner)
                            return@loop
                        }
                    }
                }
            }
        }
        return result
    }

    /** The non-decor page child of [viewPager] that covers the centre of its visible area, or null. */
    private fun currentPageChild(viewPager: ViewPager): View? {
        // Horizontal centre of the visible area in the pager's scrolled coordinates. Example:
        // scrollX 1080 and width 1080 give 1620, which falls inside a page spanning 1080 to 2160.
        val x = viewPager.scrollX + viewPager.width / 2
        for (i in 0 until viewPager.childCount) {
            val page = viewPager.getChildAt(i)
            val lp = page?.layoutParams
            // Decor views are skipped because they are not pages.
            if (lp is ViewPager.LayoutParams && !lp.isDecor && page.left <= x && x < page.right) {
                return page
            }
        }
        return null
    }

    /**
     * Follows the first child down the tree and stops at a RecyclerView, a ScrollView, a
     * non-ViewGroup or an empty ViewGroup, returning that view. Example: FrameLayout >
     * LinearLayout > RecyclerView yields the RecyclerView, while a first child that is a TextView
     * yields the TextView.
     */
    private fun looperFindFirstRecyclerViewChild(child: View?): View? {
        var result: View? = child
        if (child !is RecyclerView && child !is ScrollView && child is ViewGroup) {
            val viewGroup: ViewGroup = child
            val count = viewGroup.childCount
            if (count > 0) {
                result = looperFindFirstRecyclerViewChild(viewGroup.getChildAt(0))
            }
        }
        return result
    }

    /**
     * Scrolls one floor's content and measures how much actually moved. scrollBy resets xScrolled
     * and yScrolled, scrolls, and then compares them with the request. The listeners below write
     * the last reported delta into these fields.
     */
    inner class ScrollHelper(val view: View) {
        var xScrolled: Int = 0
        var yScrolled: Int = 0

        /**
         * Created on first access and registered then on the floor view itself. It is reached only
         * when that view is a RecyclerView, as the cast requires. Because the property is private,
         * its type is the anonymous object, so reset is callable.
         */
        private val rvOnScrollListener by lazy {
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    xScrolled = dx
                    yScrolled = dy
                }

                fun reset() {
                    xScrolled = 0
                    yScrolled = 0
                }
            }.apply {
                (view as RecyclerView).addOnScrollListener(this)
            }
        }

        /**
         * Not registered here; scrollBy attaches it to whichever inner RecyclerView
         * findCurrentScroll returns.
         */
        private val rvInnerOnScrollListener by lazy {
            object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    xScrolled = dx
                    yScrolled = dy
                }

                fun reset() {
                    xScrolled = 0
                    yScrolled = 0
                }
            }
        }

        /**
         * 记录已经滚动的距离<br>
         * 当设备版本不支持{@link android.view.View.OnScrollChangeListener}时<br>
         * 为null <br>
         */
        private val scrollChangedListener by lazy {
            // View.OnScrollChangeListener exists from API 23; below that the property is null.
            // setOnScrollChangeListener replaces any listener already set on the view.
            if (Build.VERSION.SDK_INT >= 23) {
                object : android.view.View.OnScrollChangeListener {
                    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        // 设置已经滚动的距离
                        xScrolled = scrollX - oldScrollX
                        yScrolled = scrollY - oldScrollY
                    }

                    fun reset() {
                        xScrolled = 0
                        yScrolled = 0
                    }
                }.apply {
                    view.setOnScrollChangeListener(this)
                }
            } else {
                null
            }
        }

        /**
         * Called from a neighbouring floor's behavior to pass on leftover scroll.
         */
        fun scrollBy(parent: CoordinatorLayout, target: View, dx: Int, dy: Int) {

            // 重置滚动距离
            if (view is RecyclerView) {
                rvOnScrollListener.reset()
            } else {
                val foundChild = findCurrentScroll(view)
                if (foundChild is RecyclerView) {
                    if (Constants.DEBUG) {
                        Log.i(TAG, "scrollBy recyclerview currentInstance = ${rvInnerOnScrollListener}")
                    }
                    val recyclerView: RecyclerView = findCurrentScroll(view) as RecyclerView
                    // Removing before adding keeps a single registration on this list when
                    // scrollBy runs many times.
                    recyclerView.removeOnScrollListener(rvInnerOnScrollListener)
                    recyclerView.addOnScrollListener(rvInnerOnScrollListener)
                    rvInnerOnScrollListener.reset()
                } else {
                    // Below API 23, a content view that is not a RecyclerView has no listener to
                    // measure it, so the amount is dropped without scrolling.
                    if (Build.VERSION.SDK_INT < 23) {
                        if (Constants.DEBUG) {
                            Log.i(TAG, "scrollBy return ")
                        }
                        return
                    }
                    if (Constants.DEBUG) {
                        Log.i(TAG, "scrollBy sdk m ")
                    }
                    // The first access here also creates the listener and registers it on the
                    // floor view.
                    scrollChangedListener?.reset()
                }
            }

            // Scrolls whatever findCurrentScroll picks inside the floor view; a null result
            // scrolls nothing.
            val current: View? = findCurrentScroll(view)
            current?.scrollBy(dx, dy)
            Log.i(
                TAG,
                "scrollBy view = ${view::class.java.canonicalName}" +
                    " target = " + target::class.java.canonicalName +
                    " dy = $dy yScrolled = $yScrolled"
            )

            // 未完全滚动时, 继续分发剩余的滚动量
            if (dx != xScrolled || dy != yScrolled) {
                Log.i(
                    TAG,
                    "scrollBy continue "
                )
                // Hands the part this floor's content did not scroll back into nested scrolling,
                // with this floor's view as child and type ViewCompat.TYPE_TOUCH. For example,
                // dy 60 with yScrolled 25 re-enters with dyConsumed 25 and dyUnconsumed 35. The
                // check relies on the listeners updating xScrolled and yScrolled during scrollBy.
                this@NestedBehavior.onNestedScroll(
                    parent,
                    view, target, xScrolled, yScrolled, dx - xScrolled, dy - yScrolled,
                    ViewCompat.TYPE_TOUCH
                )
            }
        }
    }
}
