/*
 * Bridges subtitle callbacks to the application listener set through setListener. The callback
 * methods are private and have no Java callers here. The object is handed to nativeCreateObserver
 * in RtcSubtitleManagerImpl. Each callback turns raw values into API types and forwards them only
 * while a listener is set.
 */
package com.mitabex.rtc;

public class RtcSubtitleManagerListener {
    /**
     * Guards mListener and is held while the listener is called. A setListener(null) call
     * therefore waits for a running callback to end, and no later callback reaches the old
     * listener.
     */
    private final Object mLock = new Object();
    private DingRtcEngineSubtitleManagerListener mListener;

    RtcSubtitleManagerListener(){

    }

    public void setListener(DingRtcEngineSubtitleManagerListener listener) {
        synchronized(mLock){
           mListener = listener;
        }
    }

    private void onLanguageListsUpdated(){
        synchronized(mLock){
            if(mListener != null){
                mListener.onLanguageListsUpdated();
            }
        }
    }

    private void onSubtitleServiceStatusChanged(int status){
        synchronized(mLock){
            if(mListener != null){
                // The raw status integer is mapped to DingRtcSubtitleStatus through fromValue
                // before it is delivered.
                mListener.onSubtitleServiceStatusChanged(DingRtcEngineSubtitleTypes.DingRtcSubtitleStatus.fromValue(status));
            }
        }
    }

    private void onSubtitleMessage(String uid,
                           String speakerId,
                           long textTs,
                           boolean isFinal,
                           boolean isTranslation,
                           String lang,
                           long vid,
                           long stream_completed_us){
        synchronized(mLock){
            if(mListener != null){
                // All eight raw values go into one message object in the order they arrive.
                DingRtcEngineSubtitleTypes.DingRtcSubtitleMessage msg = new DingRtcEngineSubtitleTypes.DingRtcSubtitleMessage(uid,
                        speakerId,
                        textTs,
                        isFinal,
                        isTranslation,
                        lang,
                        vid,
                        stream_completed_us);
                mListener.onSubtitleMessage(msg);

            }
        }
    }
}
