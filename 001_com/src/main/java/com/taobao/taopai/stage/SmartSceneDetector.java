/*
 * Runs a scene recognizer on a media engine's handle and passes its events to one listener.
 * Detection may start before or after the engine is supplied. Without an engine, only the listener
 * and any given parameters are stored, and setMediaChainEngine later creates the recognizer and
 * applies them. The listener gets event 1 when a recognizer is created, 2 with each JSON result,
 * and 3 on stop. A new start while a recognizer exists stops the old one first, so the listener
 * sees 3 and then 1.
 */
package com.taobao.taopai.stage;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.librace.AlgRecognizeScene;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.taopai.stage.scenedetect.ISmartSceneDetectListener;

public class SmartSceneDetector implements AlgRecognizeScene.CallBackListener {

    public static final int DEFAULT_FRAMES = 20;
    public static final int DEFAULT_THRESHOLD = 90;
    public static final int DEFAULT_FREQUENCY = 3;

    private MediaChainEngine mMediaChainEngine;
    private AlgRecognizeScene mRecognizeScene;
    private ISmartSceneDetectListener mDetectListener;
    private DetectConfig mDetectConfig;
    /**
     * Results are posted through this main-looper handler, so the listener runs on the main thread
     * whatever thread calls onCallBack.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    private class DetectConfig {
        public int frequency;       // 调用频率，n帧调用一次
        public int intervalFrames;  // 本次调用和上次调用之间的相隔帧数
        public int threshold;       // 阈值

        public DetectConfig(int frequency, int intervalFrames, int threshold) {
            this.frequency = frequency;
            this.intervalFrames = intervalFrames;
            this.threshold = threshold;
        }
    }

    private void setDetectConfig(int frequency, int intervalFrames, int threshold){
        mDetectConfig = new DetectConfig(frequency,intervalFrames,threshold);
    }

    @Override
    public void onCallBack(final String json) {
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, not when it is posted, so results
                // still queued after stopSmartSceneDetect clears it are dropped.
                if (mDetectListener != null) {
                    mDetectListener.onDetectEvent(2, json);
                }
            }
        });
    }

    /**
     * Engine开始工作后，设置采集参数
     * 只有触发视觉检测时才进行一次设置
     *
     * @param mediaChainEngine
     */
    public void setMediaChainEngine(com.taobao.android.librace.MediaChainEngine mediaChainEngine) {
        mMediaChainEngine = mediaChainEngine;
        // The config is only stored when detection was requested before an engine existed. While
        // detection is active, the recognizer is (re)created here.
        if(mDetectListener != null){
            startSmartSceneDetect(mDetectListener);
            if(mDetectConfig != null){
                // mDetectConfig is never cleared, so stored parameters are applied again each time
                // an engine is set while a listener is active. The threshold becomes a fraction
                // here: 90 gives 0.9. The argument order differs from the public start method's
                // parameter order.
                mRecognizeScene.setParams(mDetectConfig.intervalFrames, mDetectConfig.threshold / 100.0F,mDetectConfig.frequency);
            }
        }
    }

    /**
     * 开始动态识别场景
     *
     * @param frequency 调用频率，n帧调用一次
     * @param intervalFrames 本次调用和上次调用之间的相隔帧数
     * @param threshold 阈值，[0-100]
     * @param listener
     */
    public void startSmartSceneDetect(int frequency, int intervalFrames, int threshold, ISmartSceneDetectListener listener) {

        startSmartSceneDetect(listener);

        // Still null after the start call only when no engine has been set, because the start
        // creates a recognizer whenever an engine exists.
        if(mRecognizeScene == null){
            //Engine还未启动
            setDetectConfig(frequency,intervalFrames,threshold);
        }else {
            //Engine已启动，直接设置配置项即可
            mRecognizeScene.setParams(intervalFrames, threshold / 100.0F, frequency);
        }

    }

    public void stopSmartSceneDetect() {
        if(mDetectListener != null){
            mDetectListener.onDetectEvent(3,"");
        }
        if (mRecognizeScene != null) {
            mRecognizeScene.release();
            mRecognizeScene = null;
        }
        mDetectListener = null;
    }

    /**
     * 开始动态识别场景
     *
     * @param listener
     */
    public void startSmartSceneDetect(ISmartSceneDetectListener listener) {
        if (mRecognizeScene != null) {
            // Stopping sends event 3 to the previous listener and clears mDetectListener; the next
            // line installs the new listener.
            stopSmartSceneDetect();
        }
        mDetectListener = listener;
        if (mMediaChainEngine != null) {
            // Created only when an engine exists; otherwise setMediaChainEngine creates it later
            // from the stored listener.
            mRecognizeScene = new AlgRecognizeScene(mMediaChainEngine.getEngineHandler(), this);
            mDetectListener.onDetectEvent(1,"");
        }
    }

}
