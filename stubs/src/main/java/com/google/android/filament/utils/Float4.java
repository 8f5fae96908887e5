/* Stand-in for Filament's math type (com.google.android.filament.utils.*): a 4-vector of floats. See README. */
package com.google.android.filament.utils;

public class Float4 {
    public float x;
    public float y;
    public float z;
    public float w;

    public Float4(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
