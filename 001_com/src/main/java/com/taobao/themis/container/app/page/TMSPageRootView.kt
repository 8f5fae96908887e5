/*
 * Serves as a page's root layout; when its new keyboard-adjust mode is on, it switches the host
 * activity to adjust-resize and rewrites incoming window insets. The top inset drops the status
 * bar height, and the bottom inset, read as keyboard height, is kept. Call init after
 * construction. A detach while a bottom inset is held marks the view so the next attach asks for
 * insets again, refreshing a keyboard lift the detached view left.
 */
package com.taobao.themis.container.app.page

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.RelativeLayout
import com.taobao.themis.utils.TMSScreenUtils

class TMSPageRootView : RelativeLayout {

    private var TAG = "TMSPageRootView@"
    private var mStatusBarHeight = 0 // 新的适配键盘遮挡的方案需要的
    private var mWindowInsetBottom = 0 // 新的适配键盘遮挡的方案需要的
    /**
     * Set on detach while a bottom inset is held; cleared once onAttachedToWindow has re-requested
     * insets.
     */
    private var mNeedRestoreWindowInsets = false
    private var mEnableNewAdjustInput = false // 是否使用新方案

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    constructor(context: Context) : super(
        context,
        null,
    )


    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs,
        0
    )

    fun init(context: Context, isFullScreen: Boolean) {
        // Each call appends the hash code again, so calling init twice repeats it in the tag.
        TAG += hashCode()
        fitsSystemWindows = true
        if (isFullScreen) {
            // Full-screen pages skip the status bar lookup, the input mode change and the inset
            // rewriting.
            mEnableNewAdjustInput = false
        }
        if (mEnableNewAdjustInput) {
            mStatusBarHeight = TMSScreenUtils.getStatusBarHeight(context)
            if (context is Activity) {
                context.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mEnableNewAdjustInput && mNeedRestoreWindowInsets) {
            requestApplyInsetsCompat()
            mNeedRestoreWindowInsets = false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (mEnableNewAdjustInput && mWindowInsetBottom > 0) { // 后台或者二次onCreateView的时候，之前的页面对应的RootView已经detach，但是之前依赖了它的“键盘冲顶”还没有移除，需要在下次进行onAttach的时候去刷新一下
            mNeedRestoreWindowInsets = true
        }
    }

    private fun requestApplyInsetsCompat() {
        requestApplyInsets()
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        if (!mEnableNewAdjustInput) {
            return super.onApplyWindowInsets(insets)
        }
        // For example, a top inset of 80 with a 60 status bar gives 20; a 40 top inset gives -20,
        // clamped to 0.
        var top = insets.systemWindowInsetTop - mStatusBarHeight
        if (top < 0) {
            top = 0
        }
        mWindowInsetBottom =
            insets.systemWindowInsetBottom // 获取bottom，bottom就是软键盘的高度。
        return super.onApplyWindowInsets(
            insets.replaceSystemWindowInsets(
                insets.systemWindowInsetLeft,
                top,
                insets.systemWindowInsetRight,
                mWindowInsetBottom
            )
        )
    }
}
