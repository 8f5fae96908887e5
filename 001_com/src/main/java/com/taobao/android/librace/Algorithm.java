/*
 * Holds an engine pointer, a name and an algorithm id, and counts as valid only while the engine
 * pointer is positive. It also declares the listener type whose method receives an integer result
 * and an object when detection finishes.
 */
package com.taobao.android.librace;

public class Algorithm {
    public static final String TAG = "Algorithm";
    private long mEngineHandle;
    private String mName;
    private int mAlgId;


    public Algorithm(long handle, String name, int id) {
        mEngineHandle = handle;
        mName = name;
        mAlgId = id;
    }

    private void checkState() {
        if (!isValid()) {
            throw new IllegalStateException("race Sticker is illegal state");
        }
    }

    public boolean isValid() {
        return mEngineHandle > 0;
    }

    public interface OnAlgDetectListener {
        public int onAlgDetectFinish(int result, Object object);
    }

}
