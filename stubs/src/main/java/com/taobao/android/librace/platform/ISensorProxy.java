/* Stand-in for the Race media engine parts the tree does not hold (com.taobao.android.librace.*). See README. */
package com.taobao.android.librace.platform;

/** A device sensor the engine reads: fills the matrix for the sensor type and returns its time stamp. */
public interface ISensorProxy {
    long getValue(int type, float[] matrix);
}
