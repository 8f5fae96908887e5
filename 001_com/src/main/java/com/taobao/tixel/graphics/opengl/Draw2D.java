package com.taobao.tixel.graphics.opengl;

import com.taobao.tixel.graphics.color.ColorDescription;

import java.nio.ByteBuffer;

/**
 * Draws one image into a rectangle of the output. The draw's settings live in a parameter set
 * that the setters fill and a context made by {@link #createContext()} consumes.
 */
public interface Draw2D {

    ByteBuffer createParameterSet();

    void setSrcRect(ByteBuffer parameterSet, float left, float top, float right, float bottom);

    void setDstRect(ByteBuffer parameterSet, float left, float top, float right, float bottom);

    /** The input image's layout: four int values whose meaning each implementation states, and its colours. */
    void setImageLayout(ByteBuffer parameterSet, int a, int b, int c, int d, ColorDescription colorDescription);

    void setImageTexture(ByteBuffer parameterSet, int unitOrTarget, int texture, float[] transformMatrix);

    void setOutputLayout(ByteBuffer parameterSet, int a, int b, int c, ColorDescription colorDescription);

    Draw2DContext createContext();
}
