/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.help;

import android.util.Log;

/** Performance records of model loads and runs, written to the log. */
public class AliNNMonitor {
    private static final String TAG = "AliNNMonitor";

    public static void loadModelCommit(String bizName, String modelId, String modelFiles, String code, boolean success, long costTime) {
        Log.d(TAG, "load " + bizName + "/" + modelId + " " + code + " success=" + success + " cost=" + costTime);
    }

    /** One run of a net. */
    public static class InferenceRecords {
        public long inferenceCostTime;
        public long memoryIncSize;

        public void commit(String bizName, String modelId, String modelFiles, String code, float value1, float value2, boolean sampled) {
            Log.d(TAG, "run " + bizName + "/" + modelId + " " + code + " cost=" + inferenceCostTime + " mem=" + memoryIncSize);
        }
    }
}
