/* Stand-in for the device evaluator SDK (com.ali.alihadeviceevaluator.* parts not in the tree): reads what the platform tells. */
package com.ali.alihadeviceevaluator.old;

/**
 * Hardware facts and scores, as filled by the evaluator: a cpu brand, b cpu model, c cpu count,
 * d/e cpu max/min frequency, g gpu model, h gpu brand, i gpu frequency, j cpu arch,
 * k/l screen width/height, m screen density.
 */
public class HardWareInfo {
    public String a;
    public String b;
    public int c;
    public float d;
    public float e;
    public String g;
    public String h;
    public float i;
    public String j;
    public int k;
    public int l;
    public float m;

    public int oldScore;
    public int cpuScore;
    public int gpuScore;
    public int memScore;
    public int eglScore;

    /** The device score (0 when not evaluated). */
    public int k() {
        return oldScore;
    }

    /** The cpu score. */
    public int c() {
        return cpuScore;
    }

    /** The gpu score. */
    public int h() {
        return gpuScore;
    }

    /** The egl score. */
    public int f() {
        return eglScore;
    }

    /** The memory score. */
    public int j() {
        return memScore;
    }
}
