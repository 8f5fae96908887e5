/*
 * Builds and shows a confirmation dialog with a title, a message and confirm and cancel buttons,
 * set up through a receiver lambda passed to show. show creates the Dialog, finds every view and
 * wires both button listeners before it runs that lambda. title, message, confirmButton,
 * cancelButton, hideCancel, cancelable and dismiss therefore work only inside the lambda or after
 * show. Called earlier, they touch lateinit fields that are not yet set and throw.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view

import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.quanoto.android.miaojie_live_bundle.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class ConfirmDialog(context: Context) {

    private var mContext = context
    private lateinit var mDialog: Dialog
    private lateinit var windowManager: WindowManager
    private lateinit var display: Display
    private lateinit var mLlBackground: LinearLayout

    private lateinit var mTvTitle: TextView
    private lateinit var mTvCancel: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvMessage: TextView
    private lateinit var mIvLine: ImageView

    /**
     * Both callbacks start as empty lambdas, so a button with no handler set just dismisses the
     * dialog.
     */
    private var mConfirmFun: (() -> Unit)? = {}
    private var mCancelFun: (() -> Unit)? = {}

    fun show(func: ConfirmDialog.() -> Unit) {
        // Every call makes a new Dialog and new views, so a second show on the same instance
        // replaces the references held for the earlier dialog.
        mDialog = Dialog(mContext, R.style.lvConfirmDialog)
        mDialog.setContentView(R.layout.lv_dialog_confirm_layout)
        mDialog.setCanceledOnTouchOutside(false)
        // The back key may close the dialog but a touch outside may not; cancelable can change the
        // back-key setting after show.
        mDialog.setCancelable(true)
        windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay

        mLlBackground = mDialog.findViewById<LinearLayout>(R.id.ll_dialog_bg)!!
        // The width is 80% of the display width in pixels, truncated: 1080 gives 864. The height
        // follows the content.
        val lParams = FrameLayout.LayoutParams((display.width * 0.8).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
        mLlBackground.layoutParams = lParams
        mTvTitle = mDialog.findViewById<TextView>(R.id.tv_title)!!
        mTvMessage = mDialog.findViewById<TextView>(R.id.tv_message)!!
        mTvConfirm = mDialog.findViewById<TextView>(R.id.bt_confirm)!!
        mTvCancel = mDialog.findViewById<TextView>(R.id.bt_cancel)!!
        mIvLine = mDialog.findViewById<ImageView>(R.id.iv_line_vertical)!!
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog does so after this one is closed. The click is then passed to the analytics
        // helper.
        mTvConfirm.setOnClickListener {
            mDialog.dismiss()
            mConfirmFun?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mTvCancel.setOnClickListener {
            mDialog.dismiss()
            mCancelFun?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // func runs after all views exist but before the dialog is shown, so its settings are in
        // place when the dialog first appears.
        func()
        mDialog.show()
    }

    fun title(text: String = "提示"): ConfirmDialog {
        mTvTitle.text = text
        return this
    }

    fun message(text: String? = null): ConfirmDialog {
        mTvMessage.text = text
        return this
    }

    fun confirmButton(text: String = "确认", @ColorRes textColor: Int = R.color.lv_dialog_confirm, clickFunc: () -> Unit): ConfirmDialog {
        mTvConfirm.text = text
        mTvConfirm.setTextColor(ContextCompat.getColor(mContext, textColor))

        mConfirmFun = clickFunc
        return this
    }

    fun cancelButton(text: String = "取消", @ColorRes textColor: Int = R.color.lv_dialog_cancel, clickFunc: () -> Unit): ConfirmDialog {
        mTvCancel.text = text
        mTvCancel.setTextColor(ContextCompat.getColor(mContext, textColor))

        mCancelFun = clickFunc
        return this
    }

    /**
     * Only the confirm callback is replaced, and the button's text and color stay as they are. The
     * cancel button and the divider are removed from the layout.
     */
    fun hideCancel(clickFunc: () -> Unit) {
        mConfirmFun = clickFunc
        mTvCancel.visibility = View.GONE
        mIvLine.visibility = View.GONE
    }

    fun cancelable(state: Boolean) {
        mDialog.setCancelable(state)
    }

    fun dismiss() {
        if (mDialog.isShowing) mDialog.dismiss()
    }
}
