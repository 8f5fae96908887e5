/*
 * Shows a modal loading dialog with a tip text. Code closes it with hide, and the user can close
 * it with the back key, which also calls onCancelListener.
 */
package com.quanoto.android.miaojie_live_bundle.ui.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView

import com.quanoto.android.miaojie_live_bundle.R

class LoadingDialog(context: Context) {
    private val mDialog: Dialog
    private val mTextView: TextView
    var onCancelListener: () -> Unit = {}

    init {
        mDialog = Dialog(context, R.style.lvLoadingDialog)
        mDialog.setContentView(R.layout.lv_layout_dialog_loading)

        mTextView = mDialog.findViewById<TextView>(R.id.tv_loading_tip)!!
        // The dialog is not cancelable, so the back key reaches the key listener below instead of
        // closing the dialog by itself.
        mDialog.setCancelable(false)

        mDialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                mDialog.dismiss()
                onCancelListener()
                true
            } else {
                false
            }
        }
    }

    fun show(message: String?) {
        mTextView.text = message
        // A null or empty message shows "..." instead.
        if (TextUtils.isEmpty(message) ) {
            mTextView.text = "..."
        }
        mDialog.show()
    }

    fun hide() {
        if (mDialog.isShowing) mDialog.dismiss()
    }
}
