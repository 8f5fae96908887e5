/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.entity;

/** A buffer the face net fills with its native results; the stand-in fills none. */
public class NativeFaceInfo {
    public void release() {
    }
}
