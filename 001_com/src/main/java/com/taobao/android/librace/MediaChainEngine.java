/*
 * Drives a native render engine held as a pointer. Construction checks that the native libraries
 * loaded, creates the engine, registers an in-process broadcast receiver for debug switches and
 * attaches a sensor proxy. Most public calls check that the pointer is positive and then pass it
 * on to a native method. Debug broadcasts are queued and applied at the start of render() on the
 * rendering thread. release() frees the input and output textures and the tracked handles, then
 * the native engine, and unregisters the receiver.
 */
package com.taobao.android.librace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Keep;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.platform.ISensorProxy;
import com.taobao.android.librace.platform.IVoiceListener;
import com.taobao.android.librace.platform.RaceTouchEvent;
import com.taobao.android.librace.platform.sensor.GenericSensor;

import java.util.ArrayList;

public class MediaChainEngine {
    public static final String TAG = "MediaChainEngine";
    private Context mContext;
    /**
     * Zero or below means no engine: nInit failed or release() has run. Every method that calls
     * checkEngineState then throws.
     */
    private long mEnginePtr;
    /**
     * Created lazily by the first setInputBitMap and reused for later bitmaps.
     */
    private Texture2D mInputTexture = null;
    /**
     * Reused across autoGenOutTexture calls rather than replaced.
     */
    private Texture2D mOutTexture = null;
    /**
     * Textures from createTexture2D, released with the engine. Nothing removes entries, so the
     * list grows with each call.
     */
    private ArrayList<BaseHandle> mHandles = new ArrayList<>();
    /**
     * Initialising this field loads RaceLoader, whose static block loads the native libraries once
     * per process.
     */
    public static boolean sLibraryLoaded = RaceLoader.initialize();
    public static Throwable sThrowable;
    private static final String mBizType = "TAOBAO";
    private MyBroadcastReceiver mBroadcastReceiver;
    @Keep
    public interface BizCallBackListener {
        @Keep
        void onBizCallBack(int type, String data);
    }

    public static native int getVersion(int algType, int returnType);

    /**
     * Throws InitializationException when the libraries failed to load or nInit returned a
     * non-positive pointer.
     */
    public MediaChainEngine(Context context, boolean enableFIF, boolean enableCVE) throws InitializationException {
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        init(context, enableFIF, enableCVE);
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    /**
     * Same as the three-argument constructor with enableFIF set to false.
     */
    public MediaChainEngine(Context context, boolean enableCVE) throws InitializationException {
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        init(context, false, enableCVE);
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    private void checkEngineState() {
        if (!initialized()) {
            throw new IllegalStateException("race engine is illegal state");
        }
    }

    /**
     * The native side gets the application context, while the given context is kept for the
     * broadcast manager and the sensor. The receiver is registered only for a positive pointer,
     * which matches release() unregistering only when initialized.
     */
    private void init(Context context, boolean enabledAliFIF, boolean enabledAliCVE) {
        if (isLibraryLoaded()) {
            mContext = context;
            mEnginePtr = nInit(mContext.getApplicationContext(), enabledAliFIF, enabledAliCVE);
            if (mEnginePtr > 0) {
                registerReceiver(true);
            }
            enableUsingSensorData();
        }
    }

    private boolean initialized() {
        return mEnginePtr > 0;
    }

    private static boolean isLibraryLoaded() {
        return sLibraryLoaded;
    }

    /**
     * LocalBroadcastManager only delivers intents sent inside this process. The false branch
     * expects an earlier registration.
     */
    private void registerReceiver(boolean isRegister) {
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mContext);
        if (isRegister) {
            mBroadcastReceiver = new MyBroadcastReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("PixelAI_RACE_OPEN");
            localBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        } else {
            localBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    /**
     * onReceive runs on the main thread, so it queues work instead of calling native code there.
     * Both add and run lock the receiver, so a broadcast that arrives during render waits. For
     * example, an intent with MakeupDebug = "1" and no FaceShapeDebug queues one
     * setEnvVar("MakeupDebug", "1").
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        ArrayList<Runnable> mList = new ArrayList<>();
        MediaChainEngine mEngine;
        MyBroadcastReceiver(MediaChainEngine mc) {
            mEngine = mc;
        }

        synchronized void add(Runnable runnable) {
            mList.add(runnable);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("PixelAI_RACE_OPEN".equals(intent.getAction())) {
                String[] keyStringArray = { "MakeupDebug", "FaceShapeDebug" };
                for (final String key : keyStringArray) {
                    final String isOpen = intent.getStringExtra(key);
                    // Missing or empty extras are skipped, so only the keys actually sent are
                    // queued.
                    if (isOpen != null && !"".equals(isOpen)) {
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                mEngine.setEnvVar(key, isOpen);
                            }
                        };
                        this.add(r);
                    }
                }
            }
        }

        /**
         * Runs and then clears the queue, so each queued value is applied once, on the thread that
         * calls render.
         */
        synchronized void run() {
            for (Runnable r: mList) {
                r.run();
            }
            mList.clear();
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Each call wraps the scene handle in a new RaceNode. That node is not added to mHandles, so
     * engine release does not release it.
     */
    public RaceNode getScene() {
        checkEngineState();
        long handle = nGetScene(mEnginePtr);
        RaceNode node = new RaceNode(mEnginePtr);
        node.setHandle(handle);
        return node;
    }

    public long getEngineHandler() {
        return mEnginePtr;
    }

    /**
     * The wrappers are released while the engine pointer is still live. Setting the pointer to 0
     * afterwards makes a second call do nothing and makes later API calls throw.
     */
    public void release() {
        if (initialized()) {
            if (null != mInputTexture) {
                mInputTexture.release();
                mInputTexture = null;
            }
            if (null != mOutTexture) {
                mOutTexture.release();
                mOutTexture = null;
            }
            for (BaseHandle handle : mHandles) {
                handle.release();
            }
            nRelease(mEnginePtr);

            mEnginePtr = 0;
            registerReceiver(false);
        }
    }

    private native long nInit(Context context, boolean enableFIF, boolean enableCVE);

    private native void nRelease(long enginePtr);

    private native long nGetScene(long enginePtr);

    public static native void nUpdateBizData(int bizType, String data);

    public native void nSetInputTexture(long enginePtr, int inputTextureId, int width, int height, boolean isOES, int fillMode);

    private native void nSetInputFlip(long enginePtr, int flip);

    private native boolean nAddMaterial(long enginePtr, String string);

    private native boolean nRemoveMaterial(long enginePtr, String string);

    private native int nAutoGenOutTexture(long enginePtr);

    private native void nGetOutSize(long enginePtr, int[] params);

    private native void nUpdateOutTexture(long enginePtr, int outTextureId, int width, int height);

    private native void nRemoveOutTexture(long enginePtr);

    private native void nSetOutputRect(long enginePtr, int left, int top, int width, int height);

    private native void nUpdateOesTextureMatrix(long enginePtr, float[] matrix);

    private native void nRender(long enginePtr);

    private native void nRemoveAllBitmap(long enginePtr);

    private native void nSetBitmap(long enginePtr, Bitmap bitmap, String id, float centerX,
                                   float centerY, float width, float height);

    private native void nSetBitmapByFilePath(long enginePtr, String path, String id, float centerX,
                                             float centerY, float width, float height);

    private native boolean nIsBitmapExit(long enginePtr, String id);

    private native void nRemoveBitmap(long enginePtr, String id);

    private native void nSetEffect(long enginePtr, int effect);

    private native void nSetFilter(long enginePtr, String filter, boolean isSync);

    private native void nEnableFitBlur(long enginePtr, boolean enable, int minIntensity,
                                               int maxIntensity, int minGrey, int maxGrey);

    private native void nEnableUsingSensorData(long enginePtr, ISensorProxy sensor);

    private native void nEnableBeautyType(long enginePtr, int beautyType, boolean enable, boolean a);

    private native void nSetFaceShapeClipEdge(long enginePtr, int edge);

    private native void nSetScreenViewport(long enginePtr, int x, int y, int width, int height);

    private native void nSetOutputNV12Data(long enginePtr);

    private native void nSetVoiceListener(long enginePtr, IVoiceListener voiceListener);

    private native void nSetEngineParam(long enginePtr, int id, String param);

    private native String nGetEngineParam(long enginePtr, int id);

    private native void nSetMaxFps(long enginePtr, int fps);

    private native void nSetEnvVar(long enginePtr, String key, String var);

    private native void nUpdateAlgInputData(long enginePtr, byte[] data, int width, int height, int rotate, int flip,
                                           int fmt, int needDelay, int timeout);

    private native void nRunAlg(long enginePtr);

    private native void nSetAlgResourcePath(long enginePtr, int algId, String path);

    private native void nSetAlgFrameInterval(long enginePtr, int algId, int interval);

    private native void nSetBizCallBack(long enginePtr, BizCallBackListener bizCallBackListener);

    private native void nSetTouchEvent(long enginePtr, RaceTouchEvent touchEvent);

    private native void nSetBeautyParams(long enginePtr, int faceType, float value);

    private native float nGetBeautyParams(long enginePtr, int faceType);

    private native void nSetCurrentPts(long enginePtr, long pts);

    private native void nPauseAll(long enginePtr);

    private native void nReplayAll(long enginePtr);

    private native void nResumeAll(long enginePtr);

    private native void nResetAllGLState(long enginePtr);

    private native boolean nIsOutputNV12Data(long enginePtr);

    private native void nUpdateFaceShape(long enginePtr, int shapeType, float progress);
    /********************************************** APIs  Start**********************************************/

    public static void updateBizData(int bizType, String data) {
        // Static and needs no engine instance, only the loaded library.
        nUpdateBizData(bizType, data);
    }

    /**
     * The texture is tracked so that release() frees it with the engine.
     */
    public Texture2D createTexture2D() {
        checkEngineState();
        Texture2D texture = new Texture2D(mEnginePtr);
        mHandles.add(texture);
        return texture;
    }

    public void setVoiceListener(IVoiceListener listener) {
        nSetVoiceListener(mEnginePtr, listener);
    }

    public void setAlgFrameInterval(int alg,int interval){
        checkEngineState();
        nSetAlgFrameInterval(mEnginePtr, alg, interval);
    }
    public void setAlgResourcePath(int alg,String path){
        checkEngineState();
        nSetAlgResourcePath(mEnginePtr, alg, path);
    }

    public void setBizCallBack(BizCallBackListener bizCallBackListener){
        checkEngineState();
        nSetBizCallBack(mEnginePtr, bizCallBackListener);
    }

    public void setFaceShapeClipEdge(int edge){
        checkEngineState();
        nSetFaceShapeClipEdge(mEnginePtr, edge);
    }

    public void setScreenViewport(int x, int y, int width, int height){
        checkEngineState();
        nSetScreenViewport(mEnginePtr, x, y, width, height);
    }

    public void setBeautyParam(int faceType,float param){
        checkEngineState();
        nSetBeautyParams(mEnginePtr, faceType, param);
    }

    public float getBeautyParam(int faceType){
        checkEngineState();
        return nGetBeautyParams(mEnginePtr, faceType);
    }

    public boolean addMaterial(String path) {
        checkEngineState();
        return nAddMaterial(mEnginePtr,path);
    }

    public boolean removeMaterial(String path) {
        checkEngineState();
        return nRemoveMaterial(mEnginePtr,path);
    }

    /**
     * The first call creates the texture and registers it with the engine as a non-OES input with
     * fill mode 0 and flip 0. Later calls only upload new pixels to the same texture, so the size
     * given to the engine stays that of the first bitmap until setInputTexture is called.
     */
    public void setInputBitMap(Bitmap bitmap) {
        checkEngineState();
        if (mInputTexture == null) {
            mInputTexture = new Texture2D(mEnginePtr);
            mInputTexture.initWithBitmap(bitmap);
            nSetInputTexture(mEnginePtr, mInputTexture.getTextureId(), bitmap.getWidth(), bitmap.getHeight(),
                    false, 0);
            setInputFlip(0);
            setRenderAndFaceFlip(0, 0);
        } else {
            mInputTexture.updateWithBitmap(bitmap);
        }
    }

    public void setInputTexture(int inputTextureId, int width, int height, boolean isOES) {
        // Uses fill mode 0.
        setInputTexture(inputTextureId, width, height, isOES, 0);
    }

    public void setInputTexture(int inputTextureId, int width, int height, boolean isOES, int fillMode) {
        checkEngineState();
        nSetInputTexture(mEnginePtr, inputTextureId, width, height, isOES, fillMode);
    }

    @Deprecated
    public void updateInputTexture(int inputTextureId) {
        // Always throws. Use setInputTexture instead.
        throw new IllegalArgumentException();
    }

    public void setEffect(int effectId) {
        checkEngineState();
        nSetEffect(mEnginePtr, effectId);
    }

    public void setCurrentPts(long pts){
        checkEngineState();
        nSetCurrentPts(mEnginePtr, pts);
    }

    public void pauseAll(){
        checkEngineState();
        nPauseAll(mEnginePtr);
    }

    public void replayAll(){
        checkEngineState();
        nReplayAll(mEnginePtr);
    }

    public void resumeAll() {
        checkEngineState();
        nResumeAll(mEnginePtr);
    }

    public void resetAllGLState() {
        checkEngineState();
        nResetAllGLState(mEnginePtr);
    }


    /**
     * Returns null when the native id is zero or negative. Otherwise the same Texture2D object is
     * re-initialised with the id and the native output size (params[0] width, params[1] height),
     * so a caller holding an earlier result sees the new values.
     */
    public Texture2D autoGenOutTexture() {
        checkEngineState();
        int textureID = nAutoGenOutTexture(mEnginePtr);
        if (textureID <= 0) {
            return null;
        } else {
            if(mOutTexture == null) {
                mOutTexture = new Texture2D(mEnginePtr);
            }
            int[] params = new int[2];
            nGetOutSize(mEnginePtr, params);
            mOutTexture.init(textureID, params[0], params[1], false);
            return mOutTexture;
        }
    }

    public void updateOutTexture(int outTextureID, int width, int height) {
        checkEngineState();
        nUpdateOutTexture(mEnginePtr, outTextureID, width, height);
    }

    public void removeOutTexture() {
        checkEngineState();
        nRemoveOutTexture(mEnginePtr);
    }

    public void setOutputRect(int left, int top, int right, int bottom) {
        checkEngineState();
        nSetOutputRect(mEnginePtr, left, top, right, bottom);
    }

    public void updateInputMatrix(float[] mat) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, mat);
    }

    /**
     * Pending debug variables are applied before drawing, so they take effect from this frame on.
     */
    public void render() {
        checkEngineState();
        if (null != mBroadcastReceiver) {
            mBroadcastReceiver.run();
        }
        nRender(mEnginePtr);
    }

    public void removeAllBitmap() {
        checkEngineState();
        nRemoveAllBitmap(mEnginePtr);
    }

    public void setBitmap(Bitmap bitmap, String id, float x, float y, float width, float height) {
        checkEngineState();
        nSetBitmap(mEnginePtr, bitmap, id, x, y, width, height);
    }

    public void setBitmapByFilePath(String path, String id, float x, float y, float width, float height) {
        checkEngineState();
        nSetBitmapByFilePath(mEnginePtr, path, id, x, y, width, height);
    }

    public boolean isBitmapExit(String id) {
        checkEngineState();
        return nIsBitmapExit(mEnginePtr, id);
    }

    public void removeBitmap(String id) {
        checkEngineState();
        nRemoveBitmap(mEnginePtr, id);
    }

    @Deprecated
    public void updateInputDataAndRunAlg(byte[] data, int width, int height, int rotate, int flip,
                                         int fmt, int stride, int timestamp) {
        Log.e(TAG, "updateInputDataAndRunAlg: method removed please check!!!");
    }

    @Deprecated
    public void updateInputDataAndRunAlg(Bitmap bitmap) {
        Log.e(TAG, "updateInputDataAndRunAlg: method removed please check!!!");
    }

    /**
     * Same as updateInputMatrix followed by render, including the queued debug variables.
     */
    public void renderTexture(float[] matrix) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, matrix);
        render();
    }

    public void setFilter(String filter) {
        checkEngineState();
        // The one-argument form passes isSync false.
        nSetFilter(mEnginePtr, filter, false);
    }

    public void setFilter(String filter, boolean isSync) {
        checkEngineState();
        nSetFilter(mEnginePtr, filter, isSync);
    }

    public void enableFitBlur(boolean enable, int minIntensity, int maxIntensity, int minGrey,
                              int maxGrey) {
        checkEngineState();
        nEnableFitBlur(mEnginePtr, enable, minIntensity, maxIntensity, minGrey, maxGrey);
    }

    @Deprecated
    public void runAlg() {
        Log.e(TAG, "runAlg: method removed please check!!!");
    }

    /**
     * Called from init whatever nInit returned, and without a state check. Each call builds a new
     * GenericSensor from the stored context.
     */
    public void enableUsingSensorData() {
        GenericSensor sensor = new GenericSensor(mContext);
        nEnableUsingSensorData(mEnginePtr, sensor);
    }

    @Deprecated
    public void enableFacePointDebug(boolean enable) {
        /* this is removed method */
        Log.e(TAG, "enableFacePointDebug: method removed please check!!!");
    }

    public void enableBeautyType(int beautyType, boolean enable, boolean visualConfig) {
        checkEngineState();
        nEnableBeautyType(mEnginePtr, beautyType, enable, visualConfig);
    }

    public void enableBeautyType(int beautyType, boolean enable) {
        // Defaults visualConfig to false.
        enableBeautyType(beautyType, enable, false);
    }

    public void setEngineParam(int id, String param) {
        checkEngineState();
        nSetEngineParam(mEnginePtr, id, param);
    }

    public String getEngineParam(int id) {
        checkEngineState();
        return nGetEngineParam(mEnginePtr, id);
    }

    public void setInputFlip(int flip) {
        checkEngineState();
        nSetInputFlip(mEnginePtr, flip);
    }

    public void setMaxFps(int fps) {
        nSetMaxFps(mEnginePtr, fps);
    }

    public void setEnvVar(String key, String var) {
        checkEngineState();
        nSetEnvVar(mEnginePtr, key, var);
    }

    /**
     * Kept so old callers still compile. It only logs, and setInputBitMap still calls it.
     */
    @Deprecated
    public void setRenderAndFaceFlip(int inFlip, int faceFlip) {
        /* this is removed method */
        Log.e(TAG, "setRenderAndFaceFlip: method removed please check!!!");
    }

    @Deprecated
    public void setAliNNNegative(boolean enable, boolean flip, boolean rotate) {
        /* this is removed method */
        Log.e(TAG, "setAliNNNegative: method removed please check!!!");
    }

    public void updateAlgInputData(byte[] data, int width, int height, int rotate, int flip,
                                   int fmt, int stride, int timestamp) {
        checkEngineState();
        nUpdateAlgInputData(mEnginePtr, data, width, height, rotate, flip, fmt, stride,
            timestamp);
    }
    public void runAlgo() {
        checkEngineState();
        nRunAlg(mEnginePtr);
    }

    public void setOutputNV12Data() {
        checkEngineState();
        nSetOutputNV12Data(mEnginePtr);
    }

    public boolean isOutputNV12Data() {
        checkEngineState();
        return nIsOutputNV12Data(mEnginePtr);
    }

    public void updateFaceShape(int faceShape, float progress) {
        checkEngineState();
        nUpdateFaceShape(mEnginePtr, faceShape, progress);
    }

    /**
     * Coordinates are divided by the view size, so x = 540 in a width of 1080 gives 0.5. A width
     * or height of 0 gives infinite or NaN values. DOWN maps to 1 and MOVE to 2. UP, CANCEL and
     * any other action, including a second finger going down (whose action value carries pointer
     * index bits), map to 0.
     */
    public void postTouchEvent(MotionEvent ev, int width, int height) {
        RaceTouchEvent touchEvent = new RaceTouchEvent();
        touchEvent.x = ev.getX()/(float)width;
        touchEvent.y = ev.getY()/(float)height;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchEvent.actionType = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                touchEvent.actionType = 2;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                touchEvent.actionType = 0;
                break;
        }
        nSetTouchEvent(mEnginePtr, touchEvent);
    }
    /********************************************** APIs  End**********************************************/
}
