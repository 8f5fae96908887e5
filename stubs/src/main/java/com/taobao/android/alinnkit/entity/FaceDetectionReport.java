/* Stand-in for the AliNN kit parts the tree does not hold (com.taobao.android.alinnkit.*): no inference engine, and the model licence check always refuses. See README. */
package com.taobao.android.alinnkit.entity;

import android.graphics.Rect;

/** One face found: its id, box, score, key points (x, y pairs) and pose angles. */
public class FaceDetectionReport {
    public int faceID;
    public Rect rect;
    public float score;
    public float[] keyPoints;
    public float yaw;
    public float pitch;
    public float roll;
}
