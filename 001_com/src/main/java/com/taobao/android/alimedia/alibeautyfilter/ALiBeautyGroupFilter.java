package com.taobao.android.alimedia.alibeautyfilter;

import android.content.Context;
import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

/**
 * The skin beautifier of the camera chain: a one-pass smoothing that mixes each pixel with the mean
 * of its 3x3 neighbours (one texel apart) by the smoothing strength, the first of the beauty values.
 * A strength of 0 (the default) draws the frame unchanged.
 */
public class ALiBeautyGroupFilter extends CaptureBaseFilter {

    private static final String FRAGMENT =
            "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
                    + "uniform vec2 texel;\nuniform float smoothing;\nvoid main()\n{\n"
                    + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    vec4 sum = vec4(0.0);\n"
                    + "    for (int x = -1; x <= 1; x++) {\n"
                    + "        for (int y = -1; y <= 1; y++) {\n"
                    + "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texel);\n"
                    + "        }\n"
                    + "    }\n"
                    + "    gl_FragColor = vec4(mix(color.rgb, (sum / 9.0).rgb, smoothing), color.a);\n}";

    private final Context mContext;
    private volatile float mSmoothing;
    private int mTexelUniform;
    private int mSmoothingUniform;

    public ALiBeautyGroupFilter(Context context) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT);
        mContext = context;
    }

    /** Takes the beauty values; the first is the smoothing strength, kept within 0..1. */
    public void updateBeautyData(float[] values) {
        if (values == null || values.length == 0) {
            return;
        }
        mSmoothing = Math.max(0f, Math.min(1f, values[0]));
    }

    public float getSmoothing() {
        return mSmoothing;
    }

    @Override
    public void onInit() {
        super.onInit();
        mTexelUniform = GLES20.glGetUniformLocation(mGLProgId, "texel");
        mSmoothingUniform = GLES20.glGetUniformLocation(mGLProgId, "smoothing");
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer textureBuffer) {
        super.onDrawArraysPre(textureBuffer);
        float w = mOutputWidth > 0 ? 1f / mOutputWidth : 0f;
        float h = mOutputHeight > 0 ? 1f / mOutputHeight : 0f;
        GLES20.glUniform2f(mTexelUniform, w, h);
        GLES20.glUniform1f(mSmoothingUniform, mSmoothing);
    }
}
