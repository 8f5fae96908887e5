/* Stand-in for the Queen beauty engine (com.aliyun.android.libqueen.*): no renderer and no material server; member names are the ones the code in the tree overrides and calls. See README. */
package com.aliyun.android.libqueen.algorithm;

/** The face pose for automatic face shaping: status, and yaw and pitch in radians. */
public class AutoFaceShapeData {
    public int status;
    public float yaw;
    public float pitch;
}
