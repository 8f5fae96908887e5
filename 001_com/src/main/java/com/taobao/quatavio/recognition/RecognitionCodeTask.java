/*
 * Decodes QR, product, express and medicine codes from one camera frame on a background thread.
 * Callers chain the setters (data, format, width, height, rect, handler) and then execute. A
 * non-null result reaches the handler as a RESULT_CODE message, and begin reports whether a decode
 * is running. The nested ScanCodeInterval throttles how often new scans start.
 */
package com.taobao.quatavio.recognition;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;

public class RecognitionCodeTask extends AsyncTask<Void, Void, MaResult> {

    /**
     * Zero milliseconds, so isCanScanCode with this value passes unless the clock moves backwards.
     */
    public static final long DEFAULT_INTERVAL_VALUE = 0 * 1000;
    public static final int RESULT_CODE = 1;

    public int width;

    public int height;

    public int format;

    public long interval = DEFAULT_INTERVAL_VALUE;

    public byte[] mData;

    public Rect mRect;

    /**
     * Set true when doInBackground starts, and cleared by onPostExecute or onPause.
     */
    public boolean begin;

    public Handler mHandler;

    public long getInterval() {
        return interval;
    }

    public Rect getRect() {
        return mRect;
    }

    public boolean isBegin() {
        return begin;
    }

    public RecognitionCodeTask begin(boolean begin) {
        this.begin = begin;
        return this;
    }

    public RecognitionCodeTask handler(Handler mHandler) {
        this.mHandler = mHandler;
        return this;
    }

    public RecognitionCodeTask width(int width) {
        this.width = width;
        return this;
    }

    public RecognitionCodeTask interval(long interval) {
        this.interval = interval;
        return this;
    }

    public RecognitionCodeTask height(int height) {
        this.height = height;
        return this;
    }

    public RecognitionCodeTask data(byte[] data) {
        this.mData = data;
        return this;
    }

    public RecognitionCodeTask format(int format) {
        this.format = format;
        return this;
    }

    public RecognitionCodeTask rect(Rect rect) {
        this.mRect = rect;
        return this;
    }

    @Override
    public MaResult doInBackground(Void... params) {
        // Written on the worker thread and read elsewhere through isBegin.
        begin = true;
        MaResult maResult = null;
        try {
            YuvImage image = new YuvImage(mData, format, width, height, null);
            // Only the area inside mRect is searched, and a null result or an exception both end
            // as null.
            maResult = MaAnalyzeAPI.decode(image, mRect, MaType.QR, MaType.PRODUCT, MaType.EXPRESS, MaType.MEDICINE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maResult;
    }

    @Override
    public void onPostExecute(MaResult maResult) {
        super.onPostExecute(maResult);
        begin = false;

        // Null results are dropped silently, so the handler only ever receives a decoded MaResult
        // as the message obj.
        if (maResult != null) {
            if (mHandler != null) {
                Message.obtain(mHandler, RESULT_CODE, maResult).sendToTarget();
            }
        }
    }

    /**
     * AsyncTask skips onPostExecute for a cancelled task, so begin must be cleared here.
     */
    public void onPause() {
        cancel(true);
        begin = false;
    }

    /**
     * lasttime starts at 0, so the first check passes. After endTime at 10000 ms, a check at 11200
     * ms with interval 1500 gives 1200 < 1500 and returns false.
     */
    public static class ScanCodeInterval {//扫一扫时间间隔 控制

        public long lasttime;

        public void endTime() {
            lasttime = System.currentTimeMillis();
        }

        public boolean isCanScanCode(long interval) {
            long curTime = System.currentTimeMillis();
            return curTime - lasttime >= interval;
        }
    }
}
