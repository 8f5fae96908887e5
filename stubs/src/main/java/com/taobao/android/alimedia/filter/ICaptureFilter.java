/* Stand-in for the capture filter kit parts the tree does not hold (com.taobao.android.alimedia.*): a plain GL ES 2 offscreen renderer. See README. */
package com.taobao.android.alimedia.filter;

import java.nio.FloatBuffer;

/** One step of the camera image chain: draws its input texture into its own texture. */
public interface ICaptureFilter {
    void init();

    void destroy();

    void onSizeChange(int width, int height);

    void setTextureMatrix(float[] matrix);

    void onDraw(int textureId, FloatBuffer cubeBuffer);

    int getTextureId();
}
