/*
 * Shows the popup content in a full-size, focusable PopupWindow, anchored below viewAttachTo or at
 * the top-left of the host window. The window's own dismiss listener calls the base onDismissed.
 * Closing by outside touch, by the back key or through doDismiss therefore all end in the same
 * cleanup.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams

class AKPopWindowPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext>: AKBasePopPresenter<PARAMS, CONTEXT>() {

    private var mPopupWindow: PopupWindow? = null

    override fun doShow(params: PARAMS, container: View, viewRoot: View?, viewAttachTo: View?, listener: IAKPopPresenter.IAkPopDismissListener): Boolean {
        val ctx = mContext
        val popWindow = PopupWindow(ctx)
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true
        popWindow.setBackgroundDrawable(null)
        if (params.popConfig.autoKeyboard) {
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        val layoutParam = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        popWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popWindow.height = ViewGroup.LayoutParams.MATCH_PARENT
        val frameLayout = FrameLayout(ctx)
        frameLayout.addView(container, layoutParam)
        popWindow.contentView = frameLayout

        popWindow.setOnDismissListener {
            onDismissed()
        }
        // A failed show returns false, so the base class does not register this presenter and
        // mPopupWindow stays unset.
        try {
            if (viewAttachTo != null) {
                popWindow.showAsDropDown(viewAttachTo)
            } else {
                // Uses the Activity's decor view as the parent. viewRoot is used only when
                // mContext is not an Activity or has no window.
                popWindow.showAtLocation((mContext as? Activity)?.window?.decorView ?: viewRoot, Gravity.NO_GRAVITY, 0, 0)
            }
        } catch (e: Exception) {
            return false
        }
        mPopupWindow = popWindow
        return true
    }

    override fun doDismiss() {
        mPopupWindow?.let {
            if (it.isShowing) {
                it.dismiss()
            } else {
                // A window that is not showing yet is dismissed on a later main-thread pass
                // instead.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        mPopupWindow?.dismiss()
                    }
                })
            }
        }
    }

    companion object {
        private const val TAG = "AKPopMgr"
    }
}
