/*
 * Extension functions that show, hide and query the soft keyboard for edit texts, activities and
 * fragments. Fragment variants forward to the host activity through requireActivity, so they throw
 * when the fragment is not attached. Visibility and height come from the decor view's root window
 * insets, falling back to false or 0 when none are available.
 */
package com.quanoto.android.miaojie_live_bundle.util.softinput

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/**
 * 显示输入法
 */
fun EditText.showSoftInput() {
    // The view is made focusable and focused first so the input method has a target to attach to.
    isFocusable = true
    isFocusableInTouchMode = true
    requestFocus()
    if (isSystemInsetsAnimationSupport(this)) {
        ViewCompat.getWindowInsetsController(this)?.show(WindowInsetsCompat.Type.ime())
    } else {
        // On this path the InputMethodManager request runs 300 ms later, after the focus request
        // above.
        postDelayed({
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, 0)
        }, 300)
    }
}

/**
 * 隐藏输入法
 */
fun Activity.hideSoftInput() {
    val currentFocus = this.currentFocus
    // With a focused view its window token is used; with none, the decor view's insets controller
    // hides the IME instead.
    if (currentFocus != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    } else {
        ViewCompat.getWindowInsetsController(window.decorView)?.hide(WindowInsetsCompat.Type.ime())
    }
}

/**
 * 隐藏输入法
 */
fun Fragment.hideSoftInput() = requireActivity().hideSoftInput()

/**
 * 隐藏输入法
 */
fun EditText.hideSoftInput() {
    ViewCompat.getWindowInsetsController(this)?.hide(WindowInsetsCompat.Type.ime())
}

fun Activity.hasSoftInput(): Boolean = ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false

fun Fragment.hasSoftInput(): Boolean = requireActivity().hasSoftInput()

/**
 * The IME bottom inset is the keyboard height in pixels, which is 0 while it is hidden.
 */
fun Activity.getSoftInputHeight(): Int = ViewCompat.getRootWindowInsets(window.decorView)?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0

fun Fragment.getSoftInputHeight(): Int = requireActivity().getSoftInputHeight()
