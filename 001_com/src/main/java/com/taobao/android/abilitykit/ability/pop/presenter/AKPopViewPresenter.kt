/*
 * Shows the popup as a view inside its host Activity's content and can consume the back key to
 * close it. doShow attaches the container and, if asked, starts a KeyHooker on the window.
 * doDismiss removes both, then calls the base onDismissed, and the mDismissed flag makes each
 * instance single-use.
 */
package com.taobao.android.abilitykit.ability.pop.presenter

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams
import com.taobao.android.abilitykit.utils.KeyHooker
import com.taobao.android.abilitykit.utils.OrangeUtil

/**
 * 以 View 的方式展示弹窗，可拦截返回键
 */
class AKPopViewPresenter<PARAMS : AKPopParams, CONTEXT : AKUIAbilityRuntimeContext>: AKBasePopPresenter<PARAMS, CONTEXT>() {

    var mHooker: KeyHooker? = null

    var mDismissed = false

    var mContainerView: View? = null

    override fun doShow(params: PARAMS, container: View, viewRoot: View?, viewAttachTo: View?, listener: IAKPopPresenter.IAkPopDismissListener): Boolean {
        if (mDismissed) return false
        val parent = mContext as? Activity
        if (parent != null) {
            mContainerView = container
            val layoutParam = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            // "activity" mode replaces the Activity's whole content; any other mode overlays the
            // popup on top of the existing content.
            if (params.popConfig.attachMode == "activity") {
                parent.setContentView(container, layoutParam)
            } else {
                parent.addContentView(container, layoutParam)
            }
            if (!params.popConfig.droidShouldHandleBack) {
                return true
            }
            mHooker = KeyHooker(parent.window, object : KeyHooker.IKeyListener {

                private var isDown = false

                override fun dispatchKeyEvent(event: KeyEvent): Boolean {
                    val keyCode = event.keyCode
                    var ret = false
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // With this switch on, an UP closes the popup only after this hooker has
                        // seen a DOWN. A back press already under way when the popup appeared
                        // therefore does not close it. In both branches every back event is
                        // consumed, and other keys pass through.
                        if (OrangeUtil.isFixPopBack()) {
                            if (isDown && event.action == KeyEvent.ACTION_UP) {
                                dismiss(null, true)
                            } else if (event.action == KeyEvent.ACTION_DOWN) {
                                isDown = true
                            }
                        } else if (event.action == KeyEvent.ACTION_UP) {
                            dismiss(null, true)
                        }
                        ret = true
                    }
                    return ret
                }
            })
            mHooker?.startListening()
            return true
        }
        return false
    }

    override fun doDismiss() {
        // The guard makes repeated calls harmless. Once it is set, doShow refuses to show again.
        if (mDismissed) return
        mContainerView?.let {
            ( it.parent as? ViewGroup )?.removeView(it)
        }
        mHooker?.stop()
        mDismissed = true
        onDismissed()
    }
}
