/* Stand-in for the app's audio recording ability (com.quanoto.android.megability_audiorecorder_kit.AudioRecorderAbility), not in the tree: records with the platform MediaRecorder into the app's cache; nothing is uploaded. See README. */
package com.quanoto.android.megability_audiorecorder_kit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.SystemClock;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.AbsAudioRecorderAbility;
import com.quanoto.android.abilityidl.ability.AudioRecorderAudioResult;
import com.quanoto.android.abilityidl.ability.AudioRecorderRecordParams;
import com.quanoto.android.abilityidl.ability.IAudioRecorderRecordEvents;
import com.quanoto.android.runtime.environment.IntimeRuntime;
import com.taobao.android.abilityidl.callback.IAbilityCallback;

import java.io.File;

/**
 * The "audioRecorder" ability: one recording at a time from the microphone into an AAC file in
 * the cache, ended by stop or when it reaches the given length (seconds; 0 is no limit), which
 * answers the file and how long was recorded (seconds, pauses left out). cancel ends it and
 * deletes the file. Without the microphone permission nothing starts.
 */
public class AudioRecorderAbility extends AbsAudioRecorderAbility {
    private static MediaRecorder recorder;
    private static IAudioRecorderRecordEvents events;
    private static File file;
    private static long startedAt;
    private static long pausedAt;
    private static long pausedFor;

    @Override
    public void start(IAbilityContext context, AudioRecorderRecordParams params, IAudioRecorderRecordEvents callback) {
        Context ctx = context.getAbilityEnv() == null ? null : context.getAbilityEnv().getContext();
        if (ctx == null) {
            ctx = IntimeRuntime.getApplication();
        }
        if (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(new ErrorResult("NO_PERMISSION", "the microphone is not allowed"));
            return;
        }
        if (recorder != null) {
            callback.onError(new ErrorResult("BUSY", "a recording is running"));
            return;
        }
        File out = new File(ctx.getCacheDir(), "audio_" + System.currentTimeMillis() + ".m4a");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(out.getAbsolutePath());
            if (params.duration > 0) {
                r.setMaxDuration(params.duration * 1000);
            }
            r.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == recorder) {
                    finish();
                }
            });
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            callback.onError(new ErrorResult("RECORD_FAILED", e.getMessage()));
            return;
        }
        recorder = r;
        events = callback;
        file = out;
        startedAt = SystemClock.elapsedRealtime();
        pausedAt = 0;
        pausedFor = 0;
        callback.onStart();
    }

    @Override
    public void pause(IAbilityContext context, IAbilityCallback callback) {
        if (recorder == null || pausedAt != 0) {
            callback.onError(new ErrorResult("NOT_RECORDING", "nothing is recording"));
            return;
        }
        recorder.pause();
        pausedAt = SystemClock.elapsedRealtime();
        events.onPause();
    }

    @Override
    public void resume(IAbilityContext context, IAbilityCallback callback) {
        if (recorder == null || pausedAt == 0) {
            callback.onError(new ErrorResult("NOT_PAUSED", "no recording is paused"));
            return;
        }
        recorder.resume();
        pausedFor += SystemClock.elapsedRealtime() - pausedAt;
        pausedAt = 0;
        events.onResume();
    }

    @Override
    public void stop(IAbilityContext context, IAbilityCallback callback) {
        if (recorder == null) {
            callback.onError(new ErrorResult("NOT_RECORDING", "nothing is recording"));
            return;
        }
        finish();
    }

    @Override
    public void cancel(IAbilityContext context, IAbilityCallback callback) {
        if (recorder == null) {
            callback.onError(new ErrorResult("NOT_RECORDING", "nothing is recording"));
            return;
        }
        IAudioRecorderRecordEvents listener = events;
        File out = file;
        release();
        out.delete();
        listener.onCancel();
    }

    private static void finish() {
        long end = pausedAt != 0 ? pausedAt : SystemClock.elapsedRealtime();
        AudioRecorderAudioResult result = new AudioRecorderAudioResult();
        result.duration = (end - startedAt - pausedFor) / 1000.0;
        result.localPath = file.getAbsolutePath();
        IAudioRecorderRecordEvents listener = events;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            release();
            listener.onError(new ErrorResult("RECORD_FAILED", "nothing was recorded"));
            return;
        }
        release();
        listener.onSuccess(result);
    }

    private static void release() {
        recorder.release();
        recorder = null;
        events = null;
        file = null;
    }
}
