/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.intf;

/** Told how preparing a net went. */
public interface NetPreparedListener<T> {
    void onSucceeded(T net);

    void onFailed(Throwable t);

    void onProgressUpdate(int progress);
}
