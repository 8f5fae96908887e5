/*
 * Decodes camera preview frames and album images on background tasks, routing each result to the
 * result processor of a named decode flow. Preview frames enter through onPreviewFrame, which
 * wraps one frame while the idle gate is open and hands it to the private performDecodeDecode.
 * That method's task sends failures through its progress callback and non-null results through its
 * post-execute callback. Both paths end in the shared failure and success handlers, which reopen
 * the gate for the current flow and then ask the preview controller to request another frame, stop
 * frames or restart preview. A flow must be registered by name before it can be selected as the
 * current preview flow.
 */
package com.cyrarex.kakalib;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Environment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class KakaLibScanController implements Camera.PreviewCallback,KakaLibPreviewController {

    private final static String TAG = "ScanController";

    /**
     * Every preview-control method of this class forwards here; while this is null those methods
     * return false, or null for the preview size.
     */
    private KakaLibPreviewController currentPreviewController;

    /**
     * Keyed by flow name, so registering a second flow with the same name replaces the first.
     */
    private HashMap<String, KakaLibAbsDecodeFlow> decodeFlowsHashMap;

    /**
     * While this is null, the first incoming frame closes the gate and performDecodeDecode returns
     * without reopening it, so no frame is decoded until a flow is selected.
     */
    private KakaLibAbsDecodeFlow currentPreviewDecodeFlow;

    /**
     * Gate for preview decoding: true means the next preview frame may be decoded. It is cleared
     * before a decode starts and set again by the failure and success handlers of the current
     * preview flow, by a frame
     * exception, or by selecting a flow.
     */
    private volatile boolean engineIsIdle;

    //扫描从album...
    private KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow;

    /**
     * Runs both the preview and the album decode tasks; built once in the constructor.
     */
    private AsyncTaskExecInterface taskExec;

    private FragmentActivity fragmentActivity;

    public KakaLibScanController(KakaLibPreviewController previewController, FragmentActivity activity) {
        engineIsIdle = true;
        KaKaLibUtils.downloadPageMessageCheck();
        Log.i(TAG,"huoyanSDKVersion:"+"huoyanSDK"+"2.6.0.26-SNAPSHOT");
        taskExec = new AsyncTaskExecManager().build();
        decodeFlowsHashMap = new HashMap<String, KakaLibAbsDecodeFlow>();
        this.currentPreviewController = previewController;
        this.fragmentActivity = activity;
        engineIsIdle = true;
    }
    public KakaLibQRCodeFromAlbumDecodeFlow getmAlbumDecodeFlow() {
        return mAlbumDecodeFlow;
    }

    public void setmAlbumDecodeFlow(KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow) {
        this.mAlbumDecodeFlow = mAlbumDecodeFlow;
    }

    private HashMap<String, KakaLibAbsDecodeFlow> getDecodeFlowsHashMap() {
        return decodeFlowsHashMap;
    }

    public KakaLibAbsDecodeFlow getCurrentPreviewDecodeFlow() {
        return currentPreviewDecodeFlow;
    }

    /**
     * Returns false for a null flow or an empty name; otherwise stores the flow under its name and
     * returns true, even when that overwrites another flow.
     */
    public synchronized boolean registerDecodeResultProcesser(KakaLibAbsDecodeFlow decodeFlow) {
        if (decodeFlow != null && !TextUtils.isEmpty(decodeFlow.getFlowName())) {
            getDecodeFlowsHashMap().put(decodeFlow.getFlowName(), decodeFlow);
            return true;
        }
        return false;
    }

    /**
     * Removes whatever is stored under the flow's name, even a different instance, and returns
     * true even if nothing was stored; the current preview flow is left as it is.
     */
    public synchronized boolean unRegisterDecodeResultProcesser(KakaLibAbsDecodeFlow decodeFlow) {
        if (decodeFlow != null && !TextUtils.isEmpty(decodeFlow.getFlowName())) {
            getDecodeFlowsHashMap().remove(decodeFlow.getFlowName());
            return true;
        }
        return false;
    }

    /**
     * Checks only that the name is registered, not that this same instance is stored. Reopening
     * the gate lets the next frame decode with the new flow even if a task for the old flow is
     * still running.
     */
    public synchronized boolean setCurrentPreviewDecodeFlow(KakaLibAbsDecodeFlow decodeFlow) {
        if (decodeFlow != null && !TextUtils.isEmpty(decodeFlow.getFlowName()) && getDecodeFlowsHashMap().containsKey(decodeFlow.getFlowName())) {
            currentPreviewDecodeFlow = decodeFlow;
            engineIsIdle = true;
            return true;
        }
        return false;
    }

    /**
     * A null or unknown name finds nothing and returns false.
     */
    public synchronized boolean setCurrentPreviewDecodeFlowByTag(String decodeFlowName) {
        KakaLibAbsDecodeFlow decodeFlow = getDecodeFlowsHashMap().get(decodeFlowName);
        if (decodeFlow != null) {
            setCurrentPreviewDecodeFlow(decodeFlow);
            return true;
        }
        return false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        KakaLibLog.Logd(TAG,"onPreviewFrame ..."+engineIsIdle);
        try {
            // Frames that arrive while the gate is closed are dropped. The gate closes before the
            // camera parameters are read, so an exception there reaches the catch and reopens it.
            if (engineIsIdle) {
                engineIsIdle = false;
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                // Width, height and format come from the camera's current parameters, so the
                // wrapper describes the byte layout of this frame.
                KakaLibImageWrapper kakaLibImageWrapper = new KakaLibImageWrapper(data, size.width, size.height, parameters.getPreviewFormat());
                performDecodeDecode(kakaLibImageWrapper);
            }
        } catch (Exception e) {
            engineIsIdle = true;
            KakaLibLog.Loge(TAG, "onPreviewFrame e:" + e.getLocalizedMessage());
        }
    }
    /**
     * Set once when the controller is created; the dump directory is named after it, so every
     * frame dumped by one controller lands in the same folder.
     */
    long time = System.currentTimeMillis();
    private void performDecodeDecode(final KakaLibImageWrapper imageWrapper) {
        KakaLibLog.Logd(TAG,"performDecodeDecode ...");
        if (getCurrentPreviewDecodeFlow() == null) {
            KakaLibLog.Logd(TAG,"performDecodeDecode  getCurrentPreviewDecodeFlow() == null...");
            return;
        }
       // Captured once so the task and its callbacks keep using the flow the decode started with,
       // even after the current flow changes.
       final KakaLibAbsDecodeFlow decodeFlow = getCurrentPreviewDecodeFlow();
        KakaLibAbsDecodeResultProcesser resultProcesser = decodeFlow.getDecodeResultProcesser();
        if (resultProcesser!= null) {
            // Runs on the calling thread, before the background task is queued.
            resultProcesser.decodePrepare();
        }

        AsyncTask<Void, Exception, Object> decodeTask = new AsyncTask<Void, Exception, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                Object data = null;
                try {
                    KakaLibLog.Logd(TAG,"performDecodeDecode   getCurrentPreviewDecodeFlow().decode(imageWrapper)...");
                    data = decodeFlow.decode(imageWrapper);
                    // When dumping is on, each frame is written as a quality-100 JPEG of the full
                    // frame, named with an "ok" or "fail" prefix and a millisecond timestamp.
                    if (KaKaLibConfig.isNeedDumpPreviewImage()){
                        String flag = data == null ? "fail":"ok";
                        KakaLibImageWrapper wrapper = imageWrapper;
                        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/1huoyanSdkDump/"+time+"/";
                        saveDataAtPath(basePath+flag + System.currentTimeMillis() + ".jpg",wrapper.getYuvImageFromByteDatas(),
                                new Rect(0,0,wrapper.getWidth(),wrapper.getHeight()), 100);
                    }
                    // A result for a flow that is no longer current is discarded. Returning here
                    // skips the null-result report below, so neither handler runs; the flow switch
                    // has already reopened the gate.
                    if (decodeFlow != getCurrentPreviewDecodeFlow()) {
                        data = null;
                        return data;
                    }
                } catch (Exception e) {
                    KakaLibLog.Loge(TAG, "currentDecodeFlow:" + getCurrentPreviewDecodeFlow().getFlowName() + ",decode error:" + e.getLocalizedMessage());
                    // The exception goes through publishProgress so that handleDecodeFailed runs
                    // on the main thread; returning null keeps the success handler from running.
                    publishProgress(e);
                    return null;
                }
                // A null result counts as a failure and is reported with a made-up exception; the
                // post-execute callback ignores the null.
                if (data == null) {
                    publishProgress(new NullPointerException("decode result is null"));
                }
                return data;
            }

            @Override
            protected void onProgressUpdate(Exception... values) {
                super.onProgressUpdate(values);
                handleDecodeFailed(this,decodeFlow,values);
            }


            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (o != null) {
                    KakaLibLog.Logd(TAG,"onPostExecute ....");
                    handleDecodeSuccess(this,decodeFlow,o,imageWrapper);

                }
            }
        };
        taskExec.execute(decodeTask);

    }


    /**
     * Album decode: does nothing unless an album flow is set, and never touches the preview gate.
     */
    public void performDecodeDecode(final String imagePath) {
        KakaLibQRCodeFromAlbumDecodeFlow decodeFlow = getmAlbumDecodeFlow();

        if (decodeFlow == null) {
            return;
        }

        KakaLibAbsDecodeResultProcesser resultProcesser = decodeFlow.getDecodeResultProcesser();
        if (resultProcesser!= null) {
            resultProcesser.decodePrepare();
        }

        AsyncTask<Void, Exception, Object> decodeTask = new AsyncTask<Void, Exception, Object>() {
            private KakaLibImageWrapper imageWrapper;

            @Override
            protected Object doInBackground(Void... params) {
                // The wrapper is built from the path inside the background task, so loading the
                // image stays off the calling thread.
                imageWrapper = new KakaLibImageWrapper(imagePath);
                DecodeResult data = null;
                KakaLibQRCodeFromAlbumDecodeFlow decodeFlow = getmAlbumDecodeFlow();
                try {
                    data = decodeFlow.decode(imageWrapper);
                } catch (Exception e) {
                    KakaLibLog.Loge(TAG, "currentDecodeFlow:" + decodeFlow.getFlowName() + ",decode error:" + e.getLocalizedMessage());
                    publishProgress(e);
                    return null;

                }
                if (data == null) {
                    publishProgress(new NullPointerException("decode result is null"));
                }
                return data;
            }

            @Override
            protected void onProgressUpdate(Exception... values) {
                super.onProgressUpdate(values);
                // The callbacks read the album flow again when they run, so they use whichever
                // flow is set at that moment.
                handleDecodeFailed(this,getmAlbumDecodeFlow(), values);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (o != null) {
                    handleDecodeSuccess(this,getmAlbumDecodeFlow(),o,imageWrapper);
                }
            }
        };
        taskExec.execute(decodeTask);
    }


    private void handleDecodeFailed(AsyncTask<Void, Exception, Object> innerDecodeTask, KakaLibAbsDecodeFlow decodeFlow, Exception... values) {
        KakaLibLog.printTime("handleDecodeFailed....");
        // The gate reopens only for the current preview flow, so a failed album decode leaves
        // preview decoding as it was. A cancelled task still reopens the gate before returning.
        if (decodeFlow == getCurrentPreviewDecodeFlow()) {
            engineIsIdle = true;
        }
        // Only the first published exception is passed on; an empty or null array gives null.
        Exception exception = values != null && values.length > 0 ? values[0] : null;
        if (innerDecodeTask == null || innerDecodeTask.isCancelled()) {
            return;
        }
        // A processor that returns false from decodeFailed gets another frame requested. Returning
        // true, or having no processor, requests nothing, and preview then waits for some other
        // call to resume it.
        if (decodeFlow != null && decodeFlow.getDecodeResultProcesser() != null && !decodeFlow.getDecodeResultProcesser().decodeFailed(exception)) {
            requestCameraFrame();
        }

    }

    private <T> void handleDecodeSuccess(AsyncTask<Void, Exception, Object> innerDecodeTask, KakaLibAbsDecodeFlow decodeFlow, T data, KakaLibImageWrapper imageWrapper) {
        KakaLibLog.printTime("handleDecodeSuccess....");
        if (decodeFlow == getCurrentPreviewDecodeFlow()) {
            engineIsIdle = true;
        }

        if (innerDecodeTask == null || innerDecodeTask.isCancelled() || decodeFlow == null) {

            return;
        }
        if (data == null) { return; }
        // Frames are stopped before the processor sees the result, so the processor decides
        // whether scanning continues: true from handleDecodeResult restarts preview, false leaves
        // it stopped.
        stopCameraFrame();


        KakaLibAbsDecodeResultProcesser resultProcesser = decodeFlow.getDecodeResultProcesser();
        if (resultProcesser != null) {
            if (resultProcesser.needPlayDecodeSuccessSound()) {
                playScanSuccessSound();
            }
            // The lock animation needs a DecodeResult, so other result types only get the sound.
            if (resultProcesser.needShowDecodeSuccessAnimation() && data instanceof DecodeResult) {
                playLockAnim((DecodeResult) data);
            }
            if (resultProcesser.handleDecodeResult(data,imageWrapper)){
                restartPreviewMode();
            }
        }

        if (data instanceof DecodeResult){
            DecodeResult decodeResult = (DecodeResult)data;
            // Type-1 results are reported to user tracking under the "huoyansdk_qr" event with the
            // decoded text.
            if (decodeResult.type == 1) {
                UserTrackHelper.getUserTrackWrapper().commitEvent("huoyansdk_qr", decodeResult.strCode);
                try {
                    // A fixed marker text shows a long toast with the app version name and a fixed
                    // library label. Any exception here is swallowed, so this check never disrupts
                    // result handling.
                    if ("[TELL_ME_HUOYAN_KAKA_GOGOGO_102]".equals(decodeResult.strCode)) {
                        String message = "AppVersion=" + KaKaLibUtils.getAppVersionName(fragmentActivity)
                                + ",\nSO=" + "tbdecode_1.0.1_0807";
                        ToastUtil.toastLongMsg(fragmentActivity,message);
                    }
                }catch (Exception e){

                }
            }

        }

    }


    @Override
    public boolean invokeCameraPreviewMethod() {
        // The methods from here down to getPreviewSize only forward to the controller, with false
        // (or null) standing in when it is absent.
        return currentPreviewController != null ? currentPreviewController.invokeCameraPreviewMethod() : false;
    }

    @Override
    public boolean restartPreviewMode() {
        return currentPreviewController != null ? currentPreviewController.restartPreviewMode() : false;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        return currentPreviewController != null ? currentPreviewController.restartPreviewModeAndRequestOneFrame() : false;
    }

    @Override
    public boolean requestCameraFrame() {
        return currentPreviewController != null ? currentPreviewController.requestCameraFrame() : false;
    }

    @Override
    public boolean stopCameraFrame() {
        return currentPreviewController != null ? currentPreviewController.stopCameraFrame() : false;
    }

    @Override
    public boolean playLockAnim(DecodeResult decodeResult) {
        return currentPreviewController != null ? currentPreviewController.playLockAnim(decodeResult) : false;
    }

    @Override
    public boolean playScanSuccessSound() {
        return currentPreviewController != null ? currentPreviewController.playScanSuccessSound() : false;
    }

    @Override
    public Point getPreviewSize() {
        return currentPreviewController!= null ? currentPreviewController.getPreviewSize() : null;
    }



    /**
     * Creates the parent directories, then compresses the given region of the YUV image to JPEG at
     * the given quality. Write errors are logged, and the stream is closed in finally whenever it
     * was opened.
     */
    private boolean saveDataAtPath (String imagePath,YuvImage mYuvImage,Rect rect,int quality){
        new File(imagePath).getParentFile().mkdirs();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            mYuvImage.compressToJpeg(rect, quality, fos);
        } catch (Exception e) {
            Log.e(TAG, "error", e);
        }finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
