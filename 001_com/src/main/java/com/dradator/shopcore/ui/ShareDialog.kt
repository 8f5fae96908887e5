/*
 * Presents a bottom sheet of share actions built from shareList. Item type 1 or 4 drives the
 * WeChat button, type 2 the save-picture button and type 3 the copy-link button. showInActivity
 * first strips every other type and does not show the dialog when nothing remains. onViewCreated
 * then fills in, shows and binds the button for each remaining item, and each click goes through
 * onItemClick, which dispatches on the type again. The list is stored as JSON in the saved state
 * and appended back on re-creation.
 */
package com.dradator.shopcore.ui

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.jsbridge.ShareItemListType
import app.ui.WeChatHelper
import com.dradator.shopcore.R
import com.dradator.shopcore.model.ShareItemModel
import com.dradator.shopcore.model.WeChatMiniShareModel
import com.dradator.shopcore.utils.GsonUtil

class ShareDialog(val shareList: ArrayList<ShareItemModel> = ArrayList()) : BaseDialogFragment() {
    lateinit var wechatTv: AppCompatTextView
    lateinit var savePicTv: AppCompatTextView
    lateinit var copyLinkTv: AppCompatTextView
    lateinit var closeImg: AppCompatImageView
    lateinit var weChatHelper: WeChatHelper
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.shop_core_dialog_share, container, false)
        wechatTv = view.findViewById<AppCompatTextView>(R.id.ds_tv_wechat)!!
        savePicTv = view.findViewById<AppCompatTextView>(R.id.ds_tv_save_pic)!!
        copyLinkTv = view.findViewById<AppCompatTextView>(R.id.ds_tv_copy_link)!!
        closeImg = view.findViewById<AppCompatImageView>(R.id.ds_iv_close)!!
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeImg.setOnClickListener {
            dismiss()
        }
        // Items are handled in list order, so when two items map to the same button, the later
        // item's text and click handler win. For example, types 1 then 4 leave wechatTv bound to
        // the type 4 item.
        for (share in shareList) {
            when (share.type) {
                3 -> {
                    copyLinkTv.text = share.text
                    bindClick(copyLinkTv, share)
                    copyLinkTv.visibility = View.VISIBLE
                }
                2 -> {
                    savePicTv.text = share.text
                    savePicTv.visibility = View.VISIBLE
                    bindClick(savePicTv, share)
                }
                1, 4 -> {
                    // weChatHelper is set only here, and onItemClick uses it only for types 1 and
                    // 4, which can be reached only from wechatTv as bound in this branch.
                    weChatHelper = WeChatHelper(requireActivity())
                    wechatTv.text = share.text
                    wechatTv.visibility =
                        when (weChatHelper!!.isWeChatInstalled()) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                    bindClick(wechatTv, share)
                }
            }
        }
    }

    override fun showInActivity(activity: Activity) {
        if (shareList.isEmpty()) {
            return
        }
        // drop share types this dialog can't show
        val it = shareList.iterator()
        while (it.hasNext()) {
            val share = it.next()
            when (share.type) {
                1, 2, 3, 4 -> {

                }
                else -> {
                    it.remove()
                }
            }
        }
        // A list that held only unsupported types, such as [5, 6], is empty now, so the dialog is
        // not shown.
        if (shareList.isEmpty()) {
            return
        }
        super.showInActivity(activity)
    }

    /**
     * Setting the listener replaces any earlier one on the same view.
     */
    fun bindClick(view: AppCompatTextView, shareItemModel: ShareItemModel) {
        view.setOnClickListener {
            onItemClick(shareItemModel, this, it)
        }
    }

    private fun onItemClick(
        shareItemModel: ShareItemModel,
        dialog: ShareDialog,
        view: View,
    ) {
        when (shareItemModel.type) {
            1, 4 -> {
                // Both types build the same model from the item; type 4 sends it as a mini program
                // and type 1 as a webpage.
                val weChatMiniShare = WeChatMiniShareModel()
                weChatMiniShare.userName = shareItemModel.userName
                weChatMiniShare.path = shareItemModel.path
                weChatMiniShare.miniProgramType = shareItemModel.miniProgramType
                weChatMiniShare.title = shareItemModel.title
                weChatMiniShare.thumbUrl = shareItemModel.thumbUrl
                weChatMiniShare.webpageUrl = shareItemModel.webpageUrl
                // Without an attached activity nothing is shared, but the dialog is still
                // dismissed.
                dialog.activity?.let {
                    when (shareItemModel.type) {
                        4 -> {
                            dialog.weChatHelper.shareMiniProgram(it,
                                weChatMiniShare)
                        }
                        else -> {
                            dialog.weChatHelper.shareWebpage(it,
                                weChatMiniShare)
                        }
                    }
                }
                dialog.dismiss()
                dialog.dismiss()
            }
            2 -> {
                val activity = dialog.activity
                if (activity == null) {
                    dialog.dismiss()
                    return
                }
                // The item's picUrl and text become the new dialog's image and caption, and then
                // this dialog closes.
                SavePicDialog(shareItemModel.picUrl, shareItemModel.text).showInActivity(activity)
                dialog.dismiss()
            }
            3 -> {
                // An empty link copies nothing and shows no toast, but the dialog is dismissed in
                // either case.
                if (shareItemModel.link.isNotEmpty()) {
                    val clip = ClipData.newPlainText("text", shareItemModel.link)
                    (view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)?.setPrimaryClip(clip)
                    Toast.makeText(view.context,
                        R.string.shop_core_copy_suc,
                        Toast.LENGTH_SHORT).show()
                    dialog.dismiss()
                }
                dialog.dismiss()
            }
            else ->
                dialog.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(STYLE_NO_TITLE, R.style.shop_core_push_bottom_dialog_style)
        super.onCreate(savedInstanceState)
        // The system re-creates the dialog with an empty list; the saved one fills it again.
        savedInstanceState?.getString("shareList")?.let { shareList.addAll(GsonUtil.fromJsonToList(it, ShareItemListType().type)) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("shareList", GsonUtil.toJson(shareList))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.let {
            it.requestFeature(Window.FEATURE_NO_TITLE)
            // The sheet spans the full width, takes its content's height and sits at the bottom of
            // the screen.
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setGravity(Gravity.BOTTOM)
            it.setBackgroundDrawableResource(R.drawable.shop_core_bg_top_corners)
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog!!
    }
}
