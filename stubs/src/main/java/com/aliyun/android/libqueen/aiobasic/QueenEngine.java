/* Stand-in for the Queen beauty engine (com.aliyun.android.libqueen.*): no renderer and no material server; member names are the ones the code in the tree overrides and calls. See README. */
package com.aliyun.android.libqueen.aiobasic;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The basic beauty engine: beauty types and their parameters are kept; it renders nothing. */
public class QueenEngine {
    private final Context context;
    private final Set<Integer> enabledTypes = new HashSet<>();
    private final Map<Integer, Integer> typeModes = new HashMap<>();
    private final Map<Integer, Float> params = new HashMap<>();

    public QueenEngine(Context context) {
        this.context = context;
    }

    public void enableBeautyType(int type, boolean enable) {
        if (enable) {
            enabledTypes.add(type);
        } else {
            enabledTypes.remove(type);
        }
    }

    public void enableBeautyType(int type, boolean enable, int mode) {
        enableBeautyType(type, enable);
        typeModes.put(type, mode);
    }

    public void setBeautyParam(int param, float value) {
        params.put(param, value);
    }
}
