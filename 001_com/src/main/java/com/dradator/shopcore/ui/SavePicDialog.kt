/*
 * Shows a picture loaded from url in a bottom-styled dialog, with a save button that can carry a
 * caption. A tap on the root view dismisses the dialog, while taps on the picture are swallowed.
 * Saving hands url to ImageSaver with a SaveResultCallback bound to this dialog. From API 29 this
 * happens at once; below it, the save runs only after PermissionUtil reports
 * WRITE_EXTERNAL_STORAGE as granted. url and caption are written to the saved instance state and
 * read back, so a re-created dialog shows the same picture.
 */
package com.dradator.shopcore.ui

import android.Manifest
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.context.SaveResultCallback
import com.dradator.shopcore.R
import com.dradator.shopcore.utils.AppInfoUtil
import com.dradator.shopcore.utils.ImageLoadUtil
import com.dradator.shopcore.utils.ImageSaver
import com.dradator.shopcore.utils.PermissionUtil

class SavePicDialog(var url: String = "", var caption: String? = null) : BaseDialogFragment() {
    lateinit var savePicTv: AppCompatTextView
    lateinit var picImg: AppCompatImageView
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.shop_core_dialog_save_pic, container, false)
        savePicTv = view.findViewById<AppCompatTextView>(R.id.dsp_tv_save)!!
        picImg = view.findViewById<AppCompatImageView>(R.id.dsp_iv_pic)!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setOnClickListener { dismiss() }
        // A null caption leaves the layout's own button text in place.
        caption?.let {
            savePicTv.text = it
        }
        // consumes clicks on the picture so they don't reach the root view's dismiss
        picImg.setOnClickListener {

        }
        savePicTv.setOnClickListener { saveView ->
            if (Build.VERSION.SDK_INT >= 29) {
                ImageSaver.saveImageFromUrl(saveView.context,
                    url,
                    SaveResultCallback(saveView.context, this@SavePicDialog))
                return@setOnClickListener
            }
            // Below API 29 the write permission is requested first; a denial does nothing and
            // leaves the dialog open.
            PermissionUtil(this@SavePicDialog.activity, object : PermissionUtil.PerListener {
                override fun onPermissionSuccess() {
                    savePic(this@SavePicDialog, saveView.context)
                }

                override fun onPermissionFail() {

                }

                override fun continuePermissionRequest(): Int {
                    return R.string.shop_core_share_save
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

        ImageLoadUtil.displayImageWithRes(url,
            picImg,
            AppInfoUtil.getIconDpSize())
    }

    /**
     * With a null context the save is skipped and nothing is reported.
     */
    private fun savePic(dialog: SavePicDialog, context: Context?) {
        context?.let {
            ImageSaver.saveImageFromUrl(it, dialog.url,
                SaveResultCallback(it, dialog))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style is set before super.onCreate so that it is in place when onCreateDialog builds
        // the dialog.
        setStyle(STYLE_NO_TITLE, R.style.shop_core_push_bottom_dialog_style)
        super.onCreate(savedInstanceState)
        // The system re-creates the dialog with no picture; the saved one is put back.
        savedInstanceState?.let {
            // A missing key keeps the constructor's url, while a missing caption becomes null.
            url = it.getString("url", url)
            caption = it.getString("caption")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("url", url)
        outState.putString("caption", caption)
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            // The height is 5/8 of the real screen height. It is multiplied before dividing so
            // that integer math does not give zero: 2400 px gives 2400 * 5 / 8 = 1500.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                AppInfoUtil.getScreenRealHeight() * 5 / 8)
            it.setGravity(Gravity.CENTER)
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog!!
    }
}
