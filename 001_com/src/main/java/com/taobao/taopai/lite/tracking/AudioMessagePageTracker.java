/*
 * Analytics tracker for an audio recording page: each method turns a recorder, player or upload
 * event into an exposure or control hit through the ActivityTracker send helpers, and a shared
 * static TRACKER instance is provided. Upload is traced as a timed action, where onControlUpload
 * begins audio_upload and onUploadSuccess or onUploadFailure ends it, so one of the two should
 * follow each upload start.
 */
package com.taobao.taopai.lite.tracking;

import com.taobao.taopai.api.publish.PublicationException;
import com.taobao.taopai.business.ut.ActivityTracker;

public class AudioMessagePageTracker extends ActivityTracker {

    public static final AudioMessagePageTracker TRACKER = new AudioMessagePageTracker();

    public AudioMessagePageTracker() {
        super("Page_AudioRecord", "a211fk.13733982");
    }

    public void onRecorderMaxDurationReached() {
        sendExposure("AudioRecordDurationLimitExceeded");
    }

    public void onPlaybackCompletion() {
        sendExposure("AudioPlaybackComplete");
    }

    public void onUploadSuccess() {
        sendExposure("AudioUploadSucceeded");
        sendActionEnd("audio_upload");
    }

    public void onUploadFailure(Throwable error) {
        String errorCode;
        String errorDescription;
        // error must be non-null. A PublicationException gives the code as code/subcode, so code 3
        // with subcode 7 gives 3/7, and its info becomes the description; any other error gets an
        // empty code and its toString text.
        if (error instanceof PublicationException) {
            PublicationException pe = (PublicationException) error;
            errorCode = pe.code + "/" + pe.subcode;
            errorDescription = pe.info;
        }
        else {
            errorCode = "";
            errorDescription = error.toString();
        }
        // A failure is reported three ways: an exposure carrying the error properties, an error
        // event, and the end of the audio_upload action with the error attached.
        send(onExposure("AudioUploadFailed")
            .setProperty("errorCode", errorCode)
            .setProperty("errorDescription", errorDescription)
        );
        sendError(error);
        sendActionEnd("audio_upload", error);
    }

    public void onControlStartRecording() {
        sendControl("AudioRecordStart");
    }

    public void onControlStopRecording(int durationInMillis) {
        // The duration is sent as a decimal string property in milliseconds.
        send(onControlHit("AudioRecordStop")
            .setProperty("duration_ms", durationInMillis + "")
        );
    }

    public void onControlRetake() {
        sendControl("AudioRecordRetake");
    }

    public void onControlStartPlaying() {
        sendControl("AudioPlaybackStart");
    }

    public void onControlStopPlaying() {
        sendControl("AudioPlaybackPause");
    }

    /**
     * The seek position argument is not sent, so only the control name is recorded, and the same
     * holds for seek stop.
     */
    public void onControlSeekStart(int seekPositionInMillis) {
        sendControl("PlayerSeekStart");
    }

    public void onControlSeekStop(int seekPositionInMillis) {
        sendControl("PlayerSeekStop");
    }

    public void onControlUpload(int durationInMillis) {
        send(onControlHit("UploadAudio")
            .setProperty("duration_ms", durationInMillis + "")
        );
        sendActionBegin("audio_upload");
    }
}
