/* Stand-in for the Queen beauty engine (com.aliyun.android.libqueen.*): no renderer and no material server; member names are the ones the code in the tree overrides and calls. See README. */
package com.aliyun.android.libqueen.algorithm;

import java.util.HashMap;

/** Faces found and their action scores. */
public class ActionDetectData {
    private int faceNum;
    private final HashMap<Integer, Float> scoreMap = new HashMap<>();

    public int getFaceNum() {
        return faceNum;
    }

    public HashMap<Integer, Float> getScoreMap() {
        return scoreMap;
    }
}
