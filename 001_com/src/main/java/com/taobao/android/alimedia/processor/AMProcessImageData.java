package com.taobao.android.alimedia.processor;

import java.nio.FloatBuffer;

/** One camera frame as the processors pass it on: its texture, size, texture matrix and vertices. */
public class AMProcessImageData {
    /** The frame's texture; a processor replaces it with the texture it drew into. */
    public int textureId = -1;
    public int previewImgW;
    public int previewImgH;
    public float[] cameraMatrix;
    public FloatBuffer floatBuffer;
    /** True when the frame goes to the screen as it is (the OES step is skipped). */
    public boolean display;
}
