/* Stand-in for the Queen beauty engine (com.aliyun.android.libqueen.*): no renderer and no material server; member names are the ones the code in the tree overrides and calls. See README. */
package com.aliyun.android.libqueen.algorithm;

/** Bodies found. */
public class BodyDetectData {
    private int bodyNum;

    public int getBodyNum() {
        return bodyNum;
    }
}
