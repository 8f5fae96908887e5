/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.core;

/** Where a net runs. */
public enum AliNNForwardType {
    FORWARD_CPU(0), FORWARD_OPENCL(3), FORWARD_OPENGL(6), FORWARD_VULKAN(7);

    public final int type;

    AliNNForwardType(int type) {
        this.type = type;
    }
}
