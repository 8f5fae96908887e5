/*
 * Records microphone audio into one fixed file in the app's external files directory, through a
 * single shared instance. startRecord sets up a MediaRecorder for AAC in MPEG-4 with a 60-second
 * limit and starts it. stopRecord stops and releases the recorder and returns the file, and
 * deleteSoundFile removes that file when no recording is running. cancelRecord is the shared
 * teardown, and it also runs when the limit is reached.
 */
package com.taobao.quatavio.manager;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

public class RecordAudioManger {

    private MediaRecorder mMediaRecorder;
    private boolean isAudioRecording;
    private File soundFile;

    /**
     * Created lazily without synchronization, so it assumes calls come from one thread.
     */
    public static RecordAudioManger getInstance() {
        if (manager == null) {
            manager = new RecordAudioManger();
        }
        return manager;
    }

    private static RecordAudioManger manager;


    public void deleteSoundFile() {
        // The file is kept while a recording is in progress.
        if (!isAudioRecording) {
            if (soundFile != null && soundFile.exists()) {
                soundFile.delete();
            }
        }
    }

    public interface RecordAudioCallBack {
        void onError(String errorMessage);
    }

    public void startRecord(final Context context,  RecordAudioCallBack callBack) {
        if (isAudioRecording) {
            //如果之前已经存在了一个了，优先删除，只有一个
            cancelRecord();
        }
        // The name is the same every time, so each recording overwrites the previous file.
        soundFile = new File(context.getExternalFilesDir(null), "mj_ai_audio_record.m4a");
        final MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
            @Override
            public void onError(MediaRecorder mr, int what, int extra) {
                if (mr != null) {
                    // reset returns the recorder to its idle state after an error.
                    mr.reset();
                }
            }
        };
        final MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
                    // Reaching the 60000 ms limit set below stops and releases the recorder
                    // automatically.
                    cancelRecord();
                }
            }
        };
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnErrorListener(errorListener);
        mMediaRecorder.setOnInfoListener(infoListener);
        // Source, format and encoder are set in this order, as MediaRecorder requires before
        // setOutputFile and prepare.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setMaxDuration(60000);
        try {
            Log.d("TAG", "startRecordPath: " + soundFile.getAbsoluteFile());
            mMediaRecorder.setOutputFile(soundFile.getAbsoluteFile());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Set only after start succeeds, so a failed start leaves the flag false.
            isAudioRecording = true;
        } catch (Exception e) {
            mMediaRecorder.release();
            mMediaRecorder = null;
            if (callBack != null) {
                callBack.onError("录音出错");
            }
            Log.i("shawn", "录音出错 = " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void cancelRecord() {
        if (mMediaRecorder != null) {
            // Detached so the recorder's error callback no longer fires during teardown.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setPreviewDisplay(null);
            try {
                Log.i("shawn", "结束录音");
                // stop throws if no valid audio was captured, for example when it is called right
                // after start; the exception is logged and release still runs.
                mMediaRecorder.stop();
            } catch(Exception e) {
                Log.i("shawn", "结束录音出错 = " + e.getMessage());
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public File stopRecord() {
        // Cleared first, so deleteSoundFile can later remove the returned file.
        isAudioRecording = false;
        cancelRecord();
        return soundFile;
    }
}
