/*
 * Forwards the subtitle API to native code using an engine pointer supplied by the caller, and
 * returns native results unchanged. The constructor creates a native observer tied to the Java
 * RtcSubtitleManagerListener and keeps its handle. setSubtitleManagerEventListener plugs the
 * application listener into that bridge. destroy first clears the application listener and then
 * releases the observer.
 */
package com.mitabex.rtc;

import java.util.ArrayList;

public class RtcSubtitleManagerImpl implements DingRtcEngineSubtitleManager {

    private static final String TAG = "RtcSubtitleManagerImpl";

    /**
     * Supplied by the caller and used unchanged for every native call; this class never resets it.
     */
    private long mNativePtr;
    /**
     * Handle returned by nativeCreateObserver; destroy needs it to release the observer.
     */
    private long mNativeObserver;
    /**
     * Bridge passed to native code at construction; only the application listener inside it
     * changes later.
     */
    private final RtcSubtitleManagerListener mListener = new RtcSubtitleManagerListener();
    private final Object mLock = new Object();

    public RtcSubtitleManagerImpl(long nativePtr) {
        mNativePtr = nativePtr;
        mNativeObserver = nativeCreateObserver(nativePtr, mListener);
    }

    public void destroy() {
        // Clearing first means the application listener is detached before the observer is
        // released.
        mListener.setListener(null);
        nativeDestroyObserver(mNativePtr, mNativeObserver);
    }

    @Override
    public int setSubtitleManagerEventListener(DingRtcEngineSubtitleManagerListener listener){
        // Always returns 0.
        mListener.setListener(listener);
        return 0;
    }

    @Override
    public int enableSubtitle(boolean useSubtitle){
        return nativeEnableSubtitle(mNativePtr, useSubtitle);

    }

    @Override
    public String[] getSupportedSpeakLanguages(){
        return nativeGetSupportedSpeakLanguages(mNativePtr);
    }

    @Override
    public int setCurrentSpeakLanguage(String speakLanguage){
        return nativeSetCurrentSpeakLanguage(mNativePtr, speakLanguage);
    }

    @Override
    public String[] getSupportedTranslateLanguages(){
        return nativeGetSupportedTranslateLanguages(mNativePtr);
    }

    @Override
    public int setCurrentTranslateLanguages(ArrayList<String> translateLanguages){
        // The list object itself is handed to native code.
        return nativeSetCurrentTranslateLanguages(mNativePtr, translateLanguages);
    }

    native long nativeCreateObserver(long nativePtr, RtcSubtitleManagerListener listener);

    native void nativeDestroyObserver(long nativePtr, long nativeObserver);

    native int nativeEnableSubtitle(long nativePtr, boolean useSubtitle);

    native String[] nativeGetSupportedSpeakLanguages(long nativePtr);

    native int nativeSetCurrentSpeakLanguage(long nativePtr, String speakLanguage);

    native String[] nativeGetSupportedTranslateLanguages(long nativePtr);

    native int nativeSetCurrentTranslateLanguages(long nativePtr, ArrayList<String> translateLanguages);
}
