/*
 * Immutable holder for a vignette start value, a vignette end value and a Buffer, all fixed in the
 * constructor and read only through the getters.
 */
package com.taobao.quatavio.photo.imagefilter.opengl;

import java.nio.Buffer;

public class ImageRenderParamter {

    private float vigStart;
    private float vigEnd;
    private Buffer buffer;

    public ImageRenderParamter(float vigStart, float vigEnd, Buffer buffer) {
        this.vigStart = vigStart;
        this.vigEnd = vigEnd;
        this.buffer = buffer;
    }

    public float getVigStart() {
        return vigStart;
    }

    public float getVigEnd() {
        return vigEnd;
    }

    public Buffer getBuffer() {
        return buffer;
    }

}
