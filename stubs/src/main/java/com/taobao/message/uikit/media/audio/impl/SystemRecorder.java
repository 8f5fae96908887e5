/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.uikit.media.audio.impl;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.audio.AudioInfo;
import com.taobao.message.uikit.media.audio.IAudioRecorder;
import com.taobao.message.uikit.media.audio.OnVoiceChangedListener;

import java.io.File;

/**
 * Records with the platform MediaRecorder (AMR) into the app's cache. A recording under one second
 * is reported short; one the device refuses to start is reported as a start error.
 */
public class SystemRecorder implements IAudioRecorder {
    private static final long MIN_MS = 1000;

    private final String dir;
    private final String prefix;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;
    private OnVoiceChangedListener listener;

    public SystemRecorder(String dir, String prefix) {
        this.dir = dir;
        this.prefix = prefix == null || prefix.length() == 0 ? "audio" : prefix;
    }

    @Override
    public boolean isReady() {
        return recorder == null;
    }

    @Override
    public void setOnVoiceChangedListener(OnVoiceChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        Context c = Env.getApplication();
        if (c == null) {
            fail();
            return;
        }
        File base = dir == null || dir.length() == 0 ? c.getCacheDir() : new File(dir);
        file = new File(base, prefix + "_" + System.currentTimeMillis() + ".amr");
        try {
            MediaRecorder r = new MediaRecorder();
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
            recorder = r;
            startedAt = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            recorder = null;
            fail();
            return;
        }
        if (listener != null) {
            listener.onRecordStartReady();
        }
    }

    private void fail() {
        if (listener != null) {
            listener.onRecordStartError();
        }
    }

    private long release() {
        MediaRecorder r = recorder;
        recorder = null;
        if (r == null) {
            return -1;
        }
        try {
            r.stop();
        } catch (RuntimeException ignored) {
            // nothing was recorded
        }
        r.release();
        return SystemClock.elapsedRealtime() - startedAt;
    }

    @Override
    public void stop() {
        long ms = release();
        if (ms < 0) {
            return;
        }
        if (ms < MIN_MS) {
            if (file != null) {
                file.delete();
            }
            if (listener != null) {
                listener.onRecordTimeShort();
            }
            return;
        }
        AudioInfo info = new AudioInfo();
        info.localFile = file;
        info.playTime = ms;
        info.encodeType = AudioInfo.EncodeType.AMR;
        if (listener != null) {
            listener.onRecordFinish(info);
        }
    }

    @Override
    public void cancel() {
        release();
        if (file != null) {
            file.delete();
        }
    }
}
