/*
 * Speaks text by converting it with PronunceableText, merging per-character clips into one cached
 * file with MergeSoundFile, and playing that file with a MediaPlayer. The merge, prepare and start
 * run on one worker thread. Requests go onto a static stack, and the newest one is peeked. The
 * isPlaying flag keeps only one playback at a time. When a playback completes, the finished text
 * is removed from the stack and the next one starts. getInstance lazily creates a shared instance.
 */
package com.taobao.quatavio.speech;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.quatavio.text.PronunceableText;
import com.taobao.quatavio.util.ISpeakCompleteCallback;
import com.taobao.quatavio.utils.LogUtil;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Spokeman {
    private static final String TAG = "Spokeman";

    private Context mContext;

    private Executor executor;

    private MediaPlayer player;

    /**
     * Static, so all instances share it; speak pushes and doSpeak peeks, so the newest pending
     * text plays next, and an entry leaves only when its playback completes.
     */
    private static Stack<String> textToSpeeches = new Stack<>();
    /**
     * Set before the task is queued and cleared on completion, on a missing file or on failure;
     * while it is true, doSpeak starts nothing.
     */
    private boolean isPlaying;
    private ISpeakCompleteCallback mCallback;
    private static Spokeman instance;

    public Spokeman(Context context) {
        mContext = context;
        // One worker thread with an unbounded queue, so merging and preparing run off the caller's
        // thread and one at a time.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static Spokeman getInstance(Context context){
        if(instance==null){
            instance=new Spokeman(context);
        }
        return instance;
    }

    /**
     * A text pushed during playback waits on the stack until the completion handler calls doSpeak
     * again.
     */
    public void speak(String string) {
        LogUtil.logD(TAG,"speck");
        textToSpeeches.push(string);
        doSpeak();
    }

    private void doSpeak() {
        LogUtil.logD(TAG,"doSpeak");
        if (!isPlaying && textToSpeeches.size() > 0) {
            // peek, not pop, so the text stays on the stack until completion removes it; an empty
            // text at the top starts nothing and leaves isPlaying false.
            final String textToSpeech = textToSpeeches.peek();
            if (!TextUtils.isEmpty(textToSpeech)) {
                isPlaying = true;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        String text = PronunceableText.convert(textToSpeech);
                        try {
                            MergeSoundFile soundFile = new MergeSoundFile(mContext, text);
                            File soudFile = soundFile.getFile();

                            if (soudFile != null && soudFile.exists()) {
                                player = new MediaPlayer();
                                player.reset();
                                player.setDataSource(soudFile.getPath());
                                player.prepare();
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // The flag is cleared and this player freed before doSpeak
                                        // runs; otherwise doSpeak would refuse to start the next
                                        // text.
                                        isPlaying = false;
                                        mp.reset();
                                        mp.release();
                                        if (mCallback != null) {
                                            mCallback.onComplete();
                                        }

                                        if (textToSpeeches.size() > 0) {
                                            // remove(Object) deletes the first equal entry counted
                                            // from the bottom, so with duplicate strings a
                                            // different copy than the one peeked may be removed.
                                            textToSpeeches.remove(textToSpeech);
                                            doSpeak();
                                        }
                                    }
                                });
                                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        // Returning false makes MediaPlayer call the completion
                                        // listener after an error, so the stack still advances.
                                        return false;
                                    }
                                });
                                player.start();
                            } else {
                                // The text stays on the stack, and nothing calls doSpeak until the
                                // next speak.
                                Log.d(TAG, "无法获取发音文件，发音失败");
                                isPlaying = false;
                            }
                        } catch (Exception e) {
                            // If the merge or prepare fails, the player is released, isPlaying is
                            // cleared and no completion follows.
                            e.printStackTrace();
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
