/*
 * Bridges a web page's image requests to native Android: picking images from the gallery or
 * camera, previewing URLs in a dialog, saving a URL to the photo album, and returning a picked
 * file as Base64. execute dispatches each action, keeps its arguments and callback in fields, and
 * puts permission checks in front of the work. A granted system permission result re-runs the
 * stored action from those fields. chooseImage records every path it returns in handedOutIds, and
 * getLocalImgData only encodes a file whose path is in that set, so a page must pick an image
 * before it can read its bytes.
 */
package com.dradator.shopcore.plugins.jsbridge

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.dradator.shopcore.R
import com.dradator.shopcore.model.ChooseImageModel
import com.dradator.shopcore.model.LocalImgDataModel
import com.dradator.shopcore.model.PreviewImageModel
import com.dradator.shopcore.model.SaveImageModel
import com.dradator.shopcore.utils.AppUtil
import com.dradator.shopcore.utils.FileBase64Util
import com.dradator.shopcore.utils.GsonUtil
import com.dradator.shopcore.utils.ImageCompressor
import com.dradator.shopcore.utils.ImageSaver
import com.dradator.shopcore.utils.ImageUtil
import com.dradator.shopcore.utils.PermissionUtil
import com.dradator.shopcore.utils.SandboxUriTransformEngine
import com.dradator.shopcore.utils.ShopImageEngine
import com.dradator.shopcore.view.VideoAndPicsDialog
import org.apache.cordova.CallbackContext
import org.apache.cordova.CordovaPlugin
import org.json.JSONArray
import org.json.JSONObject

/**
 * Image choosing, preview and saving for the web page.
 */
class JsMediaBridgePlugin: CordovaPlugin() {
    /**
     * Arguments and callback of the most recent execute call. onRequestPermissionResult reads
     * these fields rather than a per-request copy, so if another action runs before a permission
     * dialog is answered, the granted work uses the newer request's arguments and callback.
     */
    lateinit var args: JSONArray
    lateinit var callbackContext : CallbackContext
    // the paths chooseImage handed to the page; getLocalImgData reads no other file
    private val handedOutIds = HashSet<String>()
    /**
     * Returns true for every listed action once it is dispatched, even when the result reaches the
     * page later through a callback, and false for any other action.
     */
    override fun execute(action: String?, args: JSONArray?, callbackContext: CallbackContext?): Boolean {
        if (args != null) {
            this.args = args
        }
        if (callbackContext != null) {
            this.callbackContext = callbackContext
        }
        when (action) {
            "chooseImage" -> {
                // chooseImage
                val imageModel: ChooseImageModel? = GsonUtil.fromJson(args?.getJSONObject(0).toString(), ChooseImageModel::class.java)
                // Camera mode is on when the page's sourceType contains "camera"; it adds CAMERA
                // to the request, while storage permission is asked in both modes.
                val isCamera = imageModel?.sourceType?.contains("camera")?:false
                val permissions = if (isCamera) {
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                    )
                } else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                // Only PermissionUtil's success callback continues into chooseImage, and it passes
                // this call's args and callback rather than the stored fields.
                PermissionUtil(
                    cordova.activity,
                    object : PermissionUtil.PerListener {
                        override fun onPermissionSuccess() {
                            chooseImage(args, callbackContext)
                        }

                        override fun onPermissionFail() {

                        }

                        override fun continuePermissionRequest(): Int {
                            return R.string.shop_core_permission_photo_desc
                        }

                    },
                    *PermissionUtil.adaptPermissions(permissions)
                )
            }
            "previewImage" -> {
                previewImage(args)
            }
            "chooseVideo" -> {
                val permissions = PermissionUtil.adaptPermissions(
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                )
                // Uses the plugin's own requestPermissions instead of PermissionUtil, so a
                // permission grant comes back through onRequestPermissionResult.
                requestPermissions(permissions, object : Callback {
                    override fun run() {
                        chooseVideo(args, callbackContext)
                    }
                })
            }
            "saveImageToPhotosAlbum" -> {
                //保存图片到相册
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // From Android Q (API 29) on, saving starts without asking for
                    // WRITE_EXTERNAL_STORAGE; older versions ask for it first through
                    // PermissionUtil.
                    saveImageToAlbum(args, callbackContext)
                } else {
                    //Android Q以下，检测写入权限
                    PermissionUtil(
                        cordova.activity,
                        object : PermissionUtil.PerListener {

                            override fun onPermissionSuccess() {
                                saveImageToAlbum(args, callbackContext)
                            }

                            override fun onPermissionFail() {

                            }

                            override fun continuePermissionRequest(): Int {
                                return  R.string.shop_core_share_save
                            }

                        },
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                }
            }
            "getLocalImgData" -> {
                //获取本地图片数据
                val imgData: LocalImgDataModel = GsonUtil.fromJson(args?.getString(0), LocalImgDataModel::class.java)
                val localId = imgData.localId
                // Only a path that chooseImage has handed out is read; a missing localId or any
                // other id is ignored.
                if (localId!=null && handedOutIds.contains(localId)) {
                    val encodeFileToBase64 = FileBase64Util.encodeFileToBase64(localId)
                    val retData = JSONObject()
                    retData.put("localData", encodeFileToBase64)
                    callbackContext?.success(retData)
                }
            }
            else -> return false
        }
        return true
    }
    /**
     * Runs the callback at once when every listed permission is already held. A single missing
     * permission stops the check and asks the system for the whole list, and the answer arrives in
     * onRequestPermissionResult under REQ_CODE_CHOOSE_VIDEO.
     */
    fun requestPermissions(permissions: Array<String>, callback: Callback) {
        var hasAllPermissions = true
        for (permission in permissions) {
            if (!cordova.hasPermission(permission)) {
                hasAllPermissions = false
                break
            }
        }
        if (hasAllPermissions) {
                callback.run()
            return
        }

        //请求权限
            cordova.requestPermissions(
                this,
                REQ_CODE_CHOOSE_VIDEO,
                permissions
            )
    }

    /**
     * Folds all grant results into one code: it starts as granted unless the array is null or
     * empty, and any non-granted entry replaces it. For example, [GRANTED, DENIED] gives DENIED
     * and the stored callback gets error(-1), while [GRANTED, GRANTED] re-runs the action that
     * reqCode selects.
     */
    override fun onRequestPermissionResult(
        reqCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        // 检查权限回调
        var code = if (grantResults == null || grantResults.isEmpty()) PackageManager.PERMISSION_DENIED else PackageManager.PERMISSION_GRANTED
        grantResults?.let {
            for (grantResult in it) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) code = grantResult
            }
        }
        if (code == PackageManager.PERMISSION_GRANTED) {
            when (reqCode) {
                REQ_CODE_CHOOSE_VIDEO -> {
                    chooseVideo(args, callbackContext)
                }
                REQ_CODE_CHOOSE_IMAGE -> {
                    chooseImage(args, callbackContext)
                }
                REQ_CODE_SAVE_IMAGE -> {
                    saveImageToAlbum(args, callbackContext)
                }
            }
        } else {
            callbackContext.error(-1)
        }
    }
    /**
     * Shows a success or failure toast, then reports 1 to the page on success or -1 as an error.
     */
    fun showSaveResult(success: Boolean, callbackContext: CallbackContext?) {
        if (success) Toast.makeText(cordova.activity, R.string.shop_core_save_suc, Toast.LENGTH_SHORT).show()
        else Toast.makeText(cordova.activity, R.string.shop_core_save_fail, Toast.LENGTH_SHORT).show()
        if (success) callbackContext?.success(1) else callbackContext?.error(-1)
    }

    private fun previewImage(args: JSONArray?) {
        // Does nothing without a first argument object; otherwise that object is parsed into
        // PreviewImageModel for the URL list and start index.
        if (args==null || args.getJSONObject(0)==null) return
        args.getJSONObject(0)?.let { Log.i("TAG", "previewImage: $it") }
        val previewModel = GsonUtil.fromJson(
            args.getJSONObject(0).toString(),
            PreviewImageModel::class.java
        )
        // The start index defaults to 0 when the model or its curIndex is null.
        val event: VideoAndPicsDialog =
            VideoAndPicsDialog.newInstance(
                VideoAndPicsDialog.GalleryBuilder().setUrls(previewModel?.urls).setIndex(previewModel?.curIndex?:0),
                this::onPageSelected
            )
        event.show(cordova.context)
    }
    private fun onPageSelected(i: Int) {

    }

    private fun chooseVideo(args: JSONArray?, callbackContext: CallbackContext?) {
        val sourceType = args?.getJSONArray(0)
        val count = args?.getInt(1)
        val isCamera = sourceType?.toString()?.contains("camera")
    }

    /**
     * Builds a PictureSelector image gallery from the page's ChooseImageModel: count sets the
     * maximum selection (1 when absent), "original" in sizeType turns on the original-image
     * control, and "camera" in sourceType shows the camera entry.
     */
    private fun chooseImage(args: JSONArray?, callbackContext: CallbackContext?) {
        val imageModel = GsonUtil.fromJson(args?.getJSONObject(0).toString(), ChooseImageModel::class.java)
        val isOri = imageModel?.sizeType?.contains("original") ?: false
        val isCamera = imageModel?.sourceType?.contains("camera") ?: false
        val animationStyle = PictureWindowAnimationStyle(
            R.anim.ps_anim_fade_in,
            R.anim.shop_core_anim_right_out
        )
        val style = PictureSelectorStyle()
        style.setWindowAnimationStyle(animationStyle)

    val count = imageModel?.count ?: 1
    PictureSelector.create(cordova.activity)
        .openGallery(SelectMimeType.ofImage())
        .setImageEngine(ShopImageEngine.Holder.instance) //使用图片加载框架
        .setSelectorUIStyle(style)
        .setMaxSelectNum(count)
        .setImageSpanCount(4)
        .setRecyclerAnimationMode(-1)
        .setSelectionMode(2)
        .isPreviewImage(true)
        .isDisplayCamera(isCamera)              //是否显示拍照入口
        .isOriginalControl(isOri)                 //是否启用原图
        .setCompressEngine(ImageCompressor())
        .setSandboxFileEngine(SandboxUriTransformEngine())
        .isMaxSelectEnabledMask(true)
        .forResult(object : OnResultCallbackListener<LocalMedia?> {
            override fun onResult(result: ArrayList<LocalMedia?>) {
                val retLocalIds: MutableList<String> = ArrayList()
                val retUriIds: MutableList<String> = ArrayList()
                for (media in result) {
                    // Each picked item is reported by its first non-empty path, in the order
                    // compressed, sandbox, real. For example, an item with an empty compressPath
                    // and a sandboxPath of /x/a.jpg is reported as /x/a.jpg. originalPath is the
                    // last choice and is taken even if empty; only a null result is skipped.
                    var savePath = if (media?.compressPath?.isNotEmpty() == true) {
                        //获取压缩路径
                        media.compressPath
                    } else if (media?.sandboxPath?.isNotEmpty()==true) {
                        //沙盒路径
                        media.sandboxPath
                    } else if (media?.realPath?.isNotEmpty() == true) {
                        media.realPath
                    }else //原图路径
                        media?.originalPath
                    if (savePath != null) {
                        retLocalIds.add(savePath)
                        retUriIds.add(savePath)
                        // This entry is what lets getLocalImgData read the file later; the set
                        // only grows, and a repeated path is stored once.
                        handedOutIds.add(savePath)
                    }
                }
                val retData = JSONObject()
                // localIds and tmpPaths carry the same paths in the same order.
                retData.put("localIds", JSONArray(retLocalIds))
                retData.put("tmpPaths", JSONArray(retUriIds))
                callbackContext?.success(retData)
            }

            override fun onCancel() {
            }
        })
    }

    private fun saveImageToAlbum(args: JSONArray?, callbackContext: CallbackContext?) {
        // The first argument is a JSON string, not an object; only a non-null url starts a save.
        val imageModel = GsonUtil.fromJson(args?.getString(0), SaveImageModel::class.java)
        if (imageModel.url != null) {
            // The loading dialog stays up until ImageSaver reports back, and the callback
            // dismisses it before showing the result.
            val dialog = AppUtil.createLoadingDialog(cordova.activity)
            ImageSaver.saveImageFromUrl(
                cordova.activity,
                imageModel.url,
                object : ImageUtil.SaveCallback {
                    override fun saveResult(state: Boolean) {
                        AppUtil.dismissDialog(dialog)
                        showSaveResult(state, callbackContext)
                    }
                })
        }
    }
    /**
     * Work that requestPermissions runs at once when every permission is already granted.
     */
    interface Callback {
        fun run()
    }
    companion object {

        /**
         * Request codes that onRequestPermissionResult uses to choose which stored action to
         * re-run.
         */
        private const val REQ_CODE_CHOOSE_VIDEO = 102
        private const val REQ_CODE_CHOOSE_IMAGE = 103
        private const val REQ_CODE_SAVE_IMAGE = 104
    }

}
