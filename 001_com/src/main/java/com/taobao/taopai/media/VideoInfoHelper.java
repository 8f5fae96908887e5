/*
 * Counts the audio tracks in a video file off the calling thread and reports the count or an error
 * through a listener. The argument checks run on the caller's thread. The extractor work runs on
 * AsyncTask's shared thread pool, so the listener is called back on a pool thread.
 */
package com.taobao.taopai.media;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.IOException;

public class VideoInfoHelper {
    /**
     * A null listener throws at once. An empty or null path calls onFail synchronously, before any
     * work is queued.
     */
    public static void getVideoAudioTracks(String videoPath, AudioTrackListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener is null");
        }
        if (TextUtils.isEmpty(videoPath)) {
            listener.onFail("videoPath is empty");
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int audioTrack = 0;
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(videoPath);
                    int trackCount = extractor.getTrackCount();
                    for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                        MediaFormat format = extractor.getTrackFormat(trackIndex);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        // A track counts when its MIME type starts with "audio", as
                        // audio/mp4a-latm does. A file with only video reports 0 through
                        // onSuccess.
                        if (mime != null && mime.startsWith("audio")) {
                            audioTrack++;
                        }
                    }
                    listener.onSuccess(audioTrack);
                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFail(e.getMessage());
                }finally {
                    // Runs in finally, so the extractor is freed both after onSuccess and after an
                    // IOException.
                    extractor.release();
                }
            }
        });
    }

    public interface AudioTrackListener {
        void onSuccess(int count);
        void onFail(String msg);
    }

}
