/*
 * Shows a timed tooltip above an anchor view as two popups: an arrow image, and a body holding
 * either text or a view built from a DynamicViewVO. showTips does all work on the UI handler after
 * tipsDelayShowTime and skips it if either activity is finishing. It then shows both popups,
 * starts an auto-dismiss timer of tipsShowTime and calls the callback.
 */
package com.taobao.message.x.decoration.kit

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.taobao.message.container.ui.component.dynamic.DynamicView
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO
import com.taobao.message.kit.util.TextUtils
import com.taobao.message.kit.util.UIHandler
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.quatavio.R

class TipsWindow(private val context: Activity
, private val attachView: View
, private val tips: String?
, private val tipsVO: DynamicViewVO?
, private val tipsShowTime: Long
, private val tipsDelayShowTime: Long = 1000) { //ms

    /**
     * Set true by whichever path dismisses first, the timer or the body's dismiss listener.
     */
    @Volatile
    private var tipIsDismiss = false

    fun showTips(callback: (() -> Unit)?) {

        UIHandler.postDelayed({
            if (context.isFinishing) {
                return@postDelayed
            }
            if (attachView.context is Activity && (attachView.context as Activity).isFinishing) {
                return@postDelayed
            }
            val arrowTip = ImageView(context)
            arrowTip.setImageDrawable(context.resources.getDrawable(R.drawable.input_menu_tip_arrow_bg))
            val arrowTipPopView = PopupWindow(arrowTip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            arrowTipPopView.isOutsideTouchable = true
            arrowTipPopView.setBackgroundDrawable(ColorDrawable())
            // Measuring with UNSPECIFIED fills measuredWidth and measuredHeight before showing,
            // and the offsets need them. Example: anchor 100x60 px, arrow 20x10 px and 5dp = 15 px
            // give x = 40 and y = -85, which puts the arrow 15 px above the anchor.
            arrowTipPopView.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            arrowTipPopView.showAsDropDown(attachView, (attachView.measuredWidth - arrowTip.measuredWidth) / 2, -(attachView.measuredHeight + arrowTip.measuredHeight) - DisplayUtil.dip2px(context, 5f))

            val tipsView = LayoutInflater.from(context).inflate(R.layout.input_menu_tip_view, null, false) as ViewGroup
            val tipDesc = tipsView.findViewById<TextView>(R.id.text)
            // Plain text wins; otherwise the dynamic view replaces the TextView, centred.
            if (!TextUtils.isEmpty(tips)) {
                tipDesc.text = tips
            } else if (tipsVO != null) {
                val tipsViewDynamic = DynamicView.convertToView(tipsVO, context)
                tipsView.removeView(tipDesc)
                val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER
                tipsView.addView(tipsViewDynamic, layoutParams)
            }
            val popupWindow = PopupWindow(tipsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            popupWindow.isOutsideTouchable = true
            popupWindow.setBackgroundDrawable(ColorDrawable())
            popupWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // The body offset also subtracts its own height, so the body sits directly on top of
            // the arrow.
            popupWindow.showAsDropDown(attachView, (attachView.measuredWidth - tipsView.measuredWidth) / 2, -(attachView.measuredHeight + arrowTip.measuredHeight + tipsView.measuredHeight) - DisplayUtil.dip2px(context, 5f))

            tipIsDismiss = false
            UIHandler.postDelayed({
                tipIsDismiss = true
                arrowTipPopView.dismiss()
                popupWindow.dismiss()
            }, tipsShowTime)
            // Covers dismissals the timer did not make, such as an outside touch, by closing the
            // arrow too. The flag stops the timer's own dismiss from repeating this.
            popupWindow.setOnDismissListener {
                if (!tipIsDismiss) {
                    tipIsDismiss = true
                    arrowTipPopView.dismiss()
                    popupWindow.dismiss()
                }
            }
            // Reached only once the popups are shown, so callers can treat it as a display event.
            callback?.invoke()
        }, tipsDelayShowTime)
    }
}
