/*
 * Runs downloads one at a time. add starts a URL at once when nothing is running, or else appends
 * it to a FIFO wait queue, and each success or failure starts the next queued URL.
 * DownloadManager's callbacks are re-posted to the UI handler and checked against the current task
 * id, so results from any other task are dropped. mNameMap also serves as the set of URLs that are
 * waiting or downloading, which is how duplicates are rejected.
 */
package com.taobao.message.chat.component.expression.messagebox;

import androidx.annotation.NonNull;

import anetwork.channel.download.DownloadManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.LocalLog;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class DownloadDeque implements DownloadManager.DownloadListener {
    public DownloadListener mDownloadListener;
    public DownloadManager mDownloadManager;

    /**
     * Maps every URL that is queued or downloading to the file name given to add. An entry is
     * removed only when its download ends, so the same URL can be added again after that.
     */
    public Map<String, String> mNameMap;
    /**
     * Id that enqueue returned for the running download; it is set to -1 when a task ends, and
     * callbacks carrying any other id are ignored.
     */
    public int mDownloadingId;
    public Deque<String> mWaitUrlDeque;
    /**
     * Null means idle, and add uses this to choose between starting at once and queuing.
     */
    public String mDownloadingUrl;

    public DownloadDeque() {
        mDownloadManager = DownloadManager.getInstance();
        mNameMap = new HashMap<>();
        mWaitUrlDeque = new ArrayDeque<>();
    }

    private void clearCurrentTask() {
        mNameMap.remove(mDownloadingUrl);
        mDownloadingUrl = null;
        mDownloadingId = -1;
    }

    /**
     * Takes the oldest waiting URL and starts it with the name stored in mNameMap. With an empty
     * queue the object stays idle until the next add.
     */
    private void nextTask() {
        if (mWaitUrlDeque.size() > 0) {
            mDownloadingUrl = mWaitUrlDeque.poll();
            if(Env.isDebug()){
                MessageLog.d("DownloadDeque","next download url: " + mDownloadingUrl);
            }else{
                MessageLog.i("DownloadDeque","next download url: " + mDownloadingUrl);
            }
            if(mDownloadListener != null){
                mDownloadListener.onStartDownload(mDownloadingUrl);
            }
            mDownloadingId = mDownloadManager.enqueue(mDownloadingUrl, mNameMap.get(mDownloadingUrl), this);
        }
    }

    public void add(@NonNull String url, String name) {
        // A URL that is already waiting or downloading is dropped, and the new name is not stored.
        if (mNameMap.containsKey(url)) {
            if(Env.isDebug()){
                LocalLog.d("DownloadDeque","ignore url: " + url + " name: " + name);
            }
            else {
                LocalLog.i("DownloadDeque","ignore url: " + url + " name: " + name);
            }
            return;
        }
        mNameMap.put(url, name);
        if (mDownloadingUrl == null) {//直接下载，并且回调start把）
            if(mDownloadListener != null){
                mDownloadListener.onStartDownload(url);
            }
            mDownloadingUrl = url;
            if(Env.isDebug()){
                LocalLog.d("DownloadDeque","direct download url: " + mDownloadingUrl);
            }
            else {
                MessageLog.i("DownloadDeque","direct download url: " + mDownloadingUrl);
            }
            mDownloadingId = mDownloadManager.enqueue(url, name, this);
        } else {
            if(Env.isDebug()){
                MessageLog.d("DownloadDeque","wait deque add url: " + mDownloadingUrl);
            }else {
                MessageLog.i("DownloadDeque", "wait deque add url: " + mDownloadingUrl);
            }
            mWaitUrlDeque.addLast(url);
        }
    }

    @Override
    public void onFail(final int id, final int errorCode, final String errorMsg) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Drops callbacks whose id is not the running task's, such as late reports from a
                // task that has already ended.
                if (id != mDownloadingId) {
                    return;
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onFail(mDownloadingUrl, errorCode, errorMsg);
                }
                // Clearing has to come before nextTask, because clearCurrentTask removes the name
                // entry of whatever mDownloadingUrl holds at that moment.
                clearCurrentTask();
                nextTask();
            }
        });
    }

    @Override
    public void onProgress(final int id, final long pos, final long total) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != mDownloadingId) {
                    return;
                }
                // Progress leaves the task running; only success and failure move the queue on.
                if (mDownloadListener != null) {
                    mDownloadListener.onProgress(mDownloadingUrl, pos, total);
                }
            }
        });
    }

    @Override
    public void onSuccess(final int id, final String filePath) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (id != mDownloadingId) {
                    return;
                }
                if (mDownloadListener != null) {
                    mDownloadListener.onSuccess(mDownloadingUrl, filePath);
                }
                clearCurrentTask();
                nextTask();
            }
        });
    }

    public interface DownloadListener{
        void onStartDownload(String url);
        void onSuccess(String url, String filePath);
        void onFail(String url, int errorCode, String errorMsg);
        void onProgress(String url, long pos, long total);
    }

    public void setmDownloadListener(DownloadListener downloadListener) {
        this.mDownloadListener = downloadListener;
    }
}
