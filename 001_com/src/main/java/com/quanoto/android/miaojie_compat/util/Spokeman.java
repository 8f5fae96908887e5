/*
 * Plays a spoken version of text strings one at a time. Texts go onto a static stack. A
 * single-thread executor turns the text on top into a sound file via PronunceableText and
 * MergeSoundFile, then plays it with a fresh MediaPlayer. isPlaying stops a second playback from
 * starting. The completion listener drops the finished text and calls doSpeak again, so newer
 * texts play first: after speak(A), speak(B), speak(C), the order heard is A, C, B.
 */
package com.quanoto.android.miaojie_compat.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Spokeman {

    private static final String TAG = "Spokeman";
    /**
     * Static, so every Spokeman object shares one pending list.
     */
    private static Stack<String> textToSpeeches = new Stack<>();
    private MediaPlayer player;

    private boolean isPlaying;

    private ISpeakCompleteCallback mCallback;

    /**
     * One worker thread and an unbounded queue, so conversion and setup jobs run in order and
     * never in parallel.
     */
    private Executor executor = new ThreadPoolExecutor(1, 1, 0,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    private static Spokeman instance;
    private Context mContext;

    public Spokeman(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The first context passed in is kept, and later ones are ignored.
     */
    public static Spokeman getInstance(Context context) {
        if (instance == null) {
            instance = new Spokeman(context);
        }
        return instance;
    }

    /**
     * While something is playing, the text only waits on the stack, and the completion listener
     * picks it up later.
     */
    public void speak(String textToSpeech) {
        textToSpeeches.push(textToSpeech);
        doSpeak();
    }

    private void doSpeak() {
        if (!isPlaying) {
            if (textToSpeeches.size() > 0) {
                String textToSpeech = textToSpeeches.peek();
                // An empty top entry stops playback here and stays on the stack until newer texts
                // are pushed above it.
                if (TextUtils.isEmpty(textToSpeech)) {
                    return;
                }

                isPlaying = true;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        final String target = PronunceableText.convert(textToSpeech);
                        try {
                            MergeSoundFile msf = new MergeSoundFile(mContext, target);
                            File file = msf.getFile();
                            // Without a sound file, isPlaying is cleared and the text stays on
                            // the stack.
                            if (file == null || !file.exists()) {
                                Log.d(TAG, "无法获取发音文件，发音失败");
                                isPlaying = false;
                                return;
                            }
                            player = new MediaPlayer();
                            player.reset();
                            player.setDataSource(file.getPath());
                            player.prepare();
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {

                                    // The flag is cleared before the callback and before doSpeak,
                                    // so the next text can start.
                                    isPlaying = false;
                                    mediaPlayer.reset();
                                    mediaPlayer.release();
                                    if (mCallback != null) {
                                        mCallback.onComplete();
                                    }
                                    if (textToSpeeches.size() > 0) {
                                        // Removes the text captured for this run and not the
                                        // current top, since newer texts may have been pushed
                                        // while it played.
                                        textToSpeeches.remove(textToSpeech);
                                        doSpeak();
                                    }
                                }
                            });

                            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                @Override
                                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                                    // Returning false makes MediaPlayer call the completion
                                    // listener after an error, so failures still clear the flag
                                    // and move on.
                                    return false;
                                }
                            });

                            player.start();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            if (player != null) {
                                player.release();
                                player = null;
                            }
                            isPlaying = false;
                        }

                    }
                });
            }
        }


    }

    public void setSpeakCompleteCallback(ISpeakCompleteCallback callback) {
        this.mCallback = callback;
    }


    public boolean isPlaying() {
        return isPlaying;
    }

}
