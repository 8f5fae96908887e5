/*
 * Lets a WindVane JS call pick images and get their uploaded addresses back, one round at a time.
 * choose starts a round, and ChoosePicHelper collects images for the listener, which shows a
 * progress dialog and calls upload. On the handler's thread, upload either uploads directly or
 * first runs filter and decode work on a worker thread. Each image's best local path goes through
 * FileUploadMgr unless the static cache already holds its address. The round ends in success,
 * which returns the addresses, or in fail, which reports an error code and may offer a retry
 * dialog. isSending, lock and allPathsAdded coordinate the upload callbacks with the end of the
 * path loop.
 */
package com.taobao.quatavio.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.taobao.shoppingstreets.activity.BaseActivity;
import com.taobao.quatavio.nav.NavUtil;
import com.taobao.quatavio.photo.ChoosePicHelper;
import com.taobao.quatavio.photo.activity.PhotoFilterActivity;
import com.taobao.quatavio.photo.model.ImageItem;
import com.taobao.quatavio.ui.view.NoticeDialog;
import com.taobao.quatavio.utils.IOUtil;
import com.taobao.quatavio.utils.LogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.quatavio.utils.ViewUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

import org.json.JSONArray;
import org.json.JSONException;

public class H5PicUploadManager {
    private static final String TAG = "H5PicUploadManager";

    /**
     * These codes are sent to the page as errorCode. Code 0 leaves the running round untouched,
     * and every other code ends it through finish().
     */
    private static int ERROR_CODE_SENDDING = 0;
    private static int ERROR_CODE_CHOOSE_ERROR = 1;
    private static int ERROR_CODE_COMPRESS_ERROR = 2;
    private static int ERROR_CODE_UPLOAD_ERROR = 3;

    private ChoosePicHelper choosePicHelper;

    private final Object lock = new Object();

    /**
     * Held weakly so the manager does not keep a closed activity alive. Each use checks get() for
     * null first.
     */
    private WeakReference<BaseActivity> contextRe;

    /**
     * isSending is true from choose until finish(), and while it is set another choose is refused
     * with code 0. hasReportError keeps several failing uploads in one round to a single failure
     * report.
     */
    private boolean isSending = false;
    private boolean hasReportError = false;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the manager. upload, the post-compress step and all failure feedback run there.
     */
    private Handler handler = new Handler();
    private WVCallBackContext callBackContext;

    /**
     * Static, so it outlives this manager: a local path uploaded once by any instance keeps its
     * final address and is not uploaded again in later rounds.
     */
    private static ConcurrentHashMap<String, String> uploadedHttpUrlMap = new ConcurrentHashMap<String, String>();
    /**
     * Per round, currentSet keeps each distinct upload path in insertion order, and currentUrlMap
     * maps those paths to addresses as they arrive. The round is complete when both have the same
     * size.
     */
    private ConcurrentHashMap<String, String> currentUrlMap = new ConcurrentHashMap<String, String>();
    private LinkedHashSet<String> currentSet = new LinkedHashSet<String>();
    /**
     * Built on the first failure and then reused. restartResult holds the result that the dialog's
     * cancel button reports and is replaced at each failure.
     */
    private NoticeDialog restartDialog;
    private WVResult restartResult;
    /**
     * False while uploadImageToServer is still adding paths, so an early upload callback cannot
     * treat a partial currentSet as a finished round.
     */
    private boolean allPathsAdded = false;


    /**
     * type must be non-null: "both" selects helper type 1 and any other value selects type 3. The
     * helper picks several images with no filter or crop step and reports back through listener.
     */
    public H5PicUploadManager(BaseActivity activity, String type) {
        this.contextRe = new WeakReference<BaseActivity>(activity);
        choosePicHelper = new ChoosePicHelper(activity, listener).needFilter(false).setSingle(false)
                .needCrop(false);
        if (type.equalsIgnoreCase("both")) {
            choosePicHelper.type(1);
        } else {
            choosePicHelper.type(3);
        }
    }

    /**
     * Per-round state is cleared before choosing, so paths and addresses from an earlier round
     * never count toward this one. On the refusal path the argument is not stored, so the code 0
     * error goes to the running round's callback.
     */
    public void choose(WVCallBackContext callbackContext) {
        if (!isSending) {
            LogUtil.logD(TAG, "start choose");
            isSending = true;
            hasReportError = false;
            this.callBackContext = callbackContext;
            currentUrlMap.clear();
            currentSet.clear();
            choosePicHelper.reset();
            choosePicHelper.startChoose();
        } else {
            fail(ERROR_CODE_SENDDING);
        }
    }

    /**
     * The helper receives the activity's results only through this forward.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        choosePicHelper.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Fires after the helper's image list changes. A null or empty list fails the round with code
     * 1; otherwise the progress dialog appears and upload starts.
     */
    private ChoosePicHelper.ChoosePicListener listener = new ChoosePicHelper.ChoosePicListener() {
        @Override
        public void doAfterPicChange() {
            if (choosePicHelper.imageItems == null || choosePicHelper.imageItems.size() <= 0) {
                fail(ERROR_CODE_CHOOSE_ERROR);
            } else {
                LogUtil.logD(TAG, "chooced pic:" + choosePicHelper.imageItems.size());
                if (contextRe != null && contextRe.get() != null) {
                    contextRe.get().showProgressDialog("");
                }
                upload();
            }
        }
    };

    /**
     * Posted rather than run inline, so the decision and the upload happen on the handler's thread
     * after the listener returns.
     */
    private void upload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!checkIsNeedCompress()) {
                    uploadImageToServer();
                } else {
                    asyncCompress();
                }
            }
        });
    }

    /**
     * Processes every item on a new thread, then posts uploadImageToServer back to the handler.
     * Any exception stops the loop and fails with code 2 from the worker thread, and nothing is
     * uploaded.
     */
    private void asyncCompress() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ImageItem msg : choosePicHelper.imageItems) {
                        String finalFilterPath = null;
                        // A nonzero lastFilterIndex with no cached file for that index means the
                        // filtered image is rendered now. The bitmap is decoded and the filter
                        // output written to a cache file, whose path is remembered so later rounds
                        // reuse it. For index 2 the name is the MD5 of the image path followed by
                        // _2z.jpg.
                        if (msg.lastFilterIndex != 0) {
                            finalFilterPath = msg.filteredBitmapsPath
                                    .get(msg.lastFilterIndex);
                            if (finalFilterPath == null) {
                                PhotoFilterActivity.decodeBitmap(msg);
                                String fileName = IOUtil.getMd5(msg
                                        .getImagePath())
                                        + "_"
                                        + msg.lastFilterIndex + "z" + ".jpg";
                                String cachedPath = Environment
                                        .getExternalStorageDirectory()
                                        + "/"
                                        + "streets"
                                        + "/"
                                        + fileName;

                                // If the filter output cannot be written, finalFilterPath stays
                                // null and the upload falls back to the zoom path or the original
                                // path.
                                if (PhotoFilterActivity.createFilterPicture(
                                        msg.lastFilterIndex, msg.getZoomPath(),
                                        cachedPath)) {
                                    finalFilterPath = cachedPath;
                                    msg.filteredBitmapsPath.put(msg.lastFilterIndex, cachedPath);
                                }
                            }
                        }
                        // Decoded here for the same condition that made checkIsNeedCompress return
                        // true: there is neither a filtered path nor a zoom path yet.
                        if (finalFilterPath == null && msg.getZoomPath() == null) {
                            PhotoFilterActivity.decodeBitmap(msg);
                        }
                    }
                } catch (Exception e) {
                    fail(ERROR_CODE_COMPRESS_ERROR);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadImageToServer();
                    }
                });
            }
        }).start();
    }

    /**
     * Uses the path choice of uploadImageToServer without the original-path fallback. Returns true
     * at the first item lacking both a cached filtered path and a zoom path; an empty list returns
     * false.
     */
    private boolean checkIsNeedCompress() {
        for (ImageItem msg : choosePicHelper.imageItems) {
            String finalFilterPath = null;
            if (msg.lastFilterIndex != 0) {
                finalFilterPath = msg.filteredBitmapsPath
                        .get(msg.lastFilterIndex);
            }
            String tempPath = finalFilterPath == null ? msg.getZoomPath() : finalFilterPath;
            if (tempPath == null) {
                return true;
            }
        }
        return false;
    }


    private void uploadImageToServer() {
        // Reset before the loop so callbacks from the tasks added below defer to the final block.
        allPathsAdded = false;

        for (ImageItem msg : choosePicHelper.imageItems) {
            String finalFilterPath = null;
            if (msg.lastFilterIndex != 0) {
                finalFilterPath = msg.filteredBitmapsPath
                        .get(msg.lastFilterIndex);
            }
            // Path order is the cached filtered file for a nonzero filter index, then the zoom
            // path, then the original image path. A path that is still empty drops the item.
            String tempPath = finalFilterPath == null ? msg.getZoomPath() : finalFilterPath;
            if (tempPath == null) {
                tempPath = msg.getImagePath();
            }

            if (TextUtils.isEmpty(tempPath)) {
                continue;
            }

            // A later item resolving to the same path is skipped, so that path is uploaded and
            // returned only once.
            if (!currentSet.add(tempPath)) {
                continue;
            }
            // A path found in the static cache gets its address at once, with no upload task.
            if (uploadedHttpUrlMap.get(tempPath) == null) {
                LogUtil.logD(TAG, "Will upload image to server");
                UploadFileInfo upctx = new UploadFileInfo();
                upctx.setFilePath(tempPath);
                upctx.setBizCode("guangjieshenqi");

                final String finalTempPath = tempPath;
                LogUtil.logD(TAG, "upload image :" + finalTempPath);

                FileUploadMgr.getInstance().addTask(upctx, new FileUploadBaseListener() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int percent) {
                    }


                    @Override
                    public void onFinish(UploadFileInfo info, String serverRetData) {
                        synchronized (lock) {
                            LogUtil.logD(TAG, "Uploaded file to URL: " + serverRetData + " " + currentUrlMap.size() + " " + choosePicHelper.imageItems.size());
                            // The stored address is the server's returned data with the local
                            // file's width and height added by NavUtil.getUrlWithExtra. The same
                            // value goes to the static cache and to this round's map.
                            int[] sizes = UIUtils.getImageSize(info.getFilePath());
                            Map<String, String> extraInfo = new HashMap<String, String>();
                            extraInfo.put("width", "" + sizes[0]);
                            extraInfo.put("height", "" + sizes[1]);
                            final String realUrl = NavUtil.getUrlWithExtra(serverRetData, extraInfo);
                            uploadedHttpUrlMap.put(info.getFilePath(), realUrl);
                            currentUrlMap.put(info.getFilePath(), realUrl);
                            // The round completes when all paths are added and the number of
                            // results, keyed by file path, equals the number of distinct paths.
                            if (allPathsAdded && currentUrlMap.size() == currentSet.size()) {
                                // 上传完，返回
                                success();
                            }
                        }
                    }

                    // Only the first task failure of a round is reported. Later errors are ignored
                    // until choose or restart clears hasReportError.
                    @Override
                    public void onError(String errorCode, String errorMessage, String provider) {
                        LogUtil.logD(TAG, "Uploaded file error, " + errorCode + "," + errorMessage + "," + provider);
                        synchronized (lock) {
                            // 图片失败，返回
                            if (!hasReportError) {
                                hasReportError = true;
                                fail(ERROR_CODE_UPLOAD_ERROR);
                            }
                        }
                    }

                    // The two-argument callbacks carry no results: onFinish is empty and onError
                    // only logs.
                    @Override
                    public void onFinish(String retData) {
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        LogUtil.logD(TAG, "Uploaded file error, " + errorCode + " + " + errorMessage);
                    }

                }, false);
            } else {
                currentUrlMap.put(tempPath, uploadedHttpUrlMap.get(tempPath));
            }
        }
        // Example: three items where two share a path and the third's path is cached give
        // currentSet size 2 and currentUrlMap size 1 here, so success waits for the upload's
        // onFinish. If every path was cached, or no path survived, the sizes already match and
        // success runs now, with an empty list in the latter case.
        synchronized (lock) {
            allPathsAdded = true;
            if (currentUrlMap.size() == currentSet.size()) {
                // 上传完，返回
                success();
            }
        }
    }

    /**
     * Ends the round first so a new choose is accepted, then lists addresses in currentSet order,
     * which is selection order without duplicate paths. The list is serialised by fastjson and
     * reparsed as an org.json array; if that parse throws, the callback is never called.
     */
    private void success() {
        LogUtil.logD(TAG, "success :" + currentUrlMap);
        finish();
        List<String> urlArray = new ArrayList<String>();
        for (String path : currentSet) {
            urlArray.add(currentUrlMap.get(path));
        }
        WVResult wresult = new WVResult();
        try {
            wresult.addData("cdnImageUrls", new JSONArray(JSON.toJSONString(urlArray)));
            if (callBackContext != null) {
                callBackContext.success(wresult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the result on the calling thread and delivers it on the handler's thread. Code 0
     * shows a toast and reports at once. Other codes report at once only when the activity is
     * gone; otherwise the retry dialog's first button reports the stored result and its second
     * button starts a new round.
     */
    private void fail(final int code) {
        LogUtil.logD(TAG, "fail code :" + code);
        if (code != ERROR_CODE_SENDDING) {
            finish();
        }
        final WVResult result = new WVResult();
        if (code == ERROR_CODE_SENDDING) {
            result.addData("errorCode", "" + ERROR_CODE_SENDDING);
            result.addData("errorMsg", "正在上传");
        } else if (code == ERROR_CODE_CHOOSE_ERROR) {
            result.addData("errorCode", "" + ERROR_CODE_CHOOSE_ERROR);
            result.addData("errorMsg", "选择图片失败");
        } else if (code == ERROR_CODE_COMPRESS_ERROR) {
            result.addData("errorCode", "" + ERROR_CODE_COMPRESS_ERROR);
            result.addData("errorMsg", "图片压缩失败");
        } else {
            result.addData("errorCode", "" + ERROR_CODE_UPLOAD_ERROR);
            result.addData("errorMsg", "图片上传失败");
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == ERROR_CODE_SENDDING) {
                    ViewUtil.showToast("正在上传，请稍后再试");
                    if (callBackContext != null) {
                        callBackContext.error(result);
                    }
                } else {
                    if (contextRe == null || contextRe.get() == null) {
                        if (callBackContext != null) {
                            callBackContext.error(result);
                        }
                    } else {
                        // The dialog is built once and reused. Only its text and the reported
                        // result change for each failure.
                        restartResult = result;
                        if (restartDialog == null) {
                            restartDialog = new NoticeDialog(contextRe.get(), new NoticeDialog.NoticeDialogListener() {
                                @Override
                                public void onClick(View v, int position) {
                                    if (position == 0) {
                                        if (callBackContext != null) {
                                            callBackContext.error(restartResult);
                                        }
                                    } else if (position == 1) {
                                        restart();
                                    }
                                }
                            }, true);
                            restartDialog.addNoticeButton("取消");
                            restartDialog.addNoticeButton("重试");
                        }
                        // Code 3 asks to retry the upload, and codes 1 and 2 share the choosing
                        // text.
                        if (code == ERROR_CODE_UPLOAD_ERROR) {
                            restartDialog.setNoticeText("上传照片失败，是否重试？");
                        } else {
                            restartDialog.setNoticeText("选取照片失败，是否重试？");
                        }
                        restartDialog.show();
                    }

                }
            }
        });
    }


    /**
     * finish() already cleared isSending for this failure, so choose accepts the call and starts a
     * fresh round with the same callback.
     */
    private void restart() {
        hasReportError = false;
        choose(callBackContext);
    }

    /**
     * Runs on whichever thread called success or fail. Clearing the flag is what lets the next
     * choose through.
     */
    private void finish() {
        isSending = false;
        if (contextRe != null && contextRe.get() != null) {
            contextRe.get().dismissProgressDialog();
        }
    }

}
