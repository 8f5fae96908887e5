/*
 * Reports, at most once per drag gesture, the neighbouring page a ViewPager is being dragged
 * toward once the offset passes the threshold fraction. onPageScrollStateChanged starts tracking
 * on dragging and clears the shared State on idle, while onPageScrolled compares each offset with
 * the previous one to tell direction.
 */
package com.taobao.themis.container.app.page.swiper

import androidx.viewpager.widget.ViewPager

abstract class ThresholdPageListener(private val threshold: Float) : ViewPager.OnPageChangeListener {

    private val mScrollState: State = State()

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (mScrollState.isScrolling) {
            // The first callback of a drag only records the offset, since there is no earlier
            // value to compare direction against.
            if (mScrollState.isInitialState) {
                mScrollState.isInitialState = false
            } else {
                if (mScrollState.positionOffset < positionOffset) {
                    // For example, with threshold 0.3 at position 2, an offset rising from 0.1 to
                    // 0.35 reports page 3.
                    if (!mScrollState.hasTriggered && positionOffset >= threshold) {
                        mScrollState.hasTriggered = true
                        onPageScrollThreshold(position.plus(1))
                    }
                } else {
                    // Scrolling back: measure the distance travelled from the right-hand page
                    if (!mScrollState.hasTriggered && 1 - positionOffset >= threshold) {
                        mScrollState.hasTriggered = true
                        onPageScrollThreshold(position)
                    }
                }
            }
            mScrollState.positionOffset = positionOffset
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mScrollState.reset()
        } else {
            // Settling sets isScrolling false, so fling offsets are ignored, while hasTriggered
            // stays set until idle.
            mScrollState.isScrolling = state == ViewPager.SCROLL_STATE_DRAGGING
        }
    }

    abstract fun onPageScrollThreshold(position: Int)

    class State {

        var positionOffset = 0F
        var isScrolling = false
        var hasTriggered = false
        var isInitialState = true

        fun reset() {
            positionOffset = 0F
            isScrolling = false
            hasTriggered = false
            isInitialState = true
        }
    }
}
