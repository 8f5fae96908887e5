/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.net;

/** A loaded net; release() frees it. */
public abstract class AliNNKitBaseNet {
    public abstract void release();
}
