/*
 * Builds and shows a two-button tip dialog sized to 80% of the screen width. show() creates the
 * dialog, binds its views and wires both buttons, then runs the caller's block, where title,
 * message and the button methods fill in texts and callbacks. Every other method touches lateinit
 * views or the dialog, so it works only inside or after show(). The dialog is shown only while the
 * Activity is alive.
 */
package com.quanoto.android.megability_location_kit.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quanoto.android.megability_location_kit.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * mContext must be an Activity, because show() casts it to Activity.
 */
class LocationTipDialog(private val mContext: Context) {
    private lateinit var mDialog: Dialog
    private lateinit var windowManager: WindowManager
    private lateinit var display: Display
    private lateinit var mTvTitle: TextView
    private lateinit var mTvMessage: TextView
    private lateinit var mTvConfirm: TextView
    private lateinit var mTvCancel: TextView
    private lateinit var mIvLine: ImageView
    private lateinit var mLlBackground: LinearLayout
    private var mConfirmFun: () -> Unit = {}
    /**
     * Only a button tap runs this; the back key dismisses the dialog without calling it.
     */
    private var mCancelFun: () -> Unit = {}

    /**
     * The block runs after views are bound, so the builder calls inside it can set them.
     */
    fun show(func: LocationTipDialog.() -> Unit) {
        mDialog = Dialog(mContext, R.style.lcConfirmDialog).apply {
            setContentView(R.layout.lc_dialog_location_tip_layout)
            setCanceledOnTouchOutside(false)
            setCancelable(true)
        }
        windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        display = windowManager.defaultDisplay
        // For example, a 1080 px wide display gives a 864 px wide background.
        mLlBackground = mDialog.findViewById<LinearLayout>(R.id.ll_dialog_bg)!!
        // Dialog takes 80% of the screen width
        mLlBackground.layoutParams = FrameLayout.LayoutParams((display.width * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        mTvTitle = mDialog.findViewById<TextView>(R.id.tv_title)!!
        mTvMessage = mDialog.findViewById<TextView>(R.id.tv_message)!!
        mTvConfirm = mDialog.findViewById<TextView>(R.id.bt_confirm)!!
        mTvCancel = mDialog.findViewById<TextView>(R.id.bt_cancel)!!
        mIvLine = mDialog.findViewById<ImageView>(R.id.iv_line_vertical)!!
        // The dialog is dismissed before the callback runs, so the callback can open another
        // dialog.
        mTvConfirm.setOnClickListener { view ->
            mDialog.dismiss()
            mConfirmFun()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        mTvCancel.setOnClickListener { view ->
            mDialog.dismiss()
            mCancelFun()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        func()
        // If the Activity is finishing or destroyed, nothing is shown, though the views stay
        // configured.
        if (!(mContext as Activity).isFinishing && !(mContext as Activity).isDestroyed) {
            mDialog.show()
        }
    }

    fun title(text: String = "提示"): LocationTipDialog {
        mTvTitle.text = text
        return this
    }

    fun message(text: String? = null): LocationTipDialog {
        mTvMessage.text = text
        return this
    }

    fun confirmButton(text: String = "确认", clickFunc: () -> Unit): LocationTipDialog {
        mTvConfirm.text = text
        mConfirmFun = clickFunc
        return this
    }

    fun cancelButton(text: String = "取消", clickFunc: () -> Unit): LocationTipDialog {
        mTvCancel.text = text
        mCancelFun = clickFunc
        return this
    }

    /**
     * Keeps the confirm text as it is, and also hides the divider next to the cancel button.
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
        // Does nothing when the dialog is not showing.
        if (mDialog.isShowing) mDialog.dismiss()
    }
}
