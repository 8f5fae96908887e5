/* Stand-in for the Queen beauty engine (com.aliyun.android.libqueen.*): no renderer and no material server; member names are the ones the code in the tree overrides and calls. See README. */
package com.aliyun.android.libqueen;

/** A detection algorithm of the engine; the stand-in engine runs none, so no listener is called. */
public class Algorithm {
    /** Told each detection result: its kind and its data object. */
    public interface OnAlgDetectListener {
        int O000000o(int type, Object data);
    }
}
