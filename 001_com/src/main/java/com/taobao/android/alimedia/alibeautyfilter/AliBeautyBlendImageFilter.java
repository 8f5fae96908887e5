/*
 * Applies a skin-smoothing and sharpening pass on the GPU, built from three textures: a base
 * image, a mean (smoothed) image and a variance-like image. Callers hand over the two extra
 * texture ids with setinputImageTexture and the tuning values with setTexel or updateTexel. Each
 * value is kept in a field and uploaded to its uniform only once the uniform locations exist, so
 * onInitialized re-sends whatever was stored earlier. During a draw, onDrawArraysPre binds the
 * extra textures to units 1 and 2 before the base drawing runs, and onDrawArraysAfter unbinds them
 * afterwards.
 */
package com.taobao.android.alimedia.alibeautyfilter;

import android.opengl.GLES20;

import com.taobao.android.alimedia.filter.CaptureBaseFilter;

import java.nio.FloatBuffer;

public class AliBeautyBlendImageFilter extends CaptureBaseFilter {

    /**
     * The shader weights the pull toward the mean colour by p, which rises with the red channel,
     * and by low variance. For example, with iColor.r=0.4 and meanColor.r=0.6,
     * p=(min(0.4,0.5)-0.2)*4=0.8. With meanVar=0.1, kMin=(0.55-0.04)*0.8=0.408 times blurAlpha. It
     * then adds back detail, iColor minus a 17-tap weighted blur of inputImageTexture2. The sum is
     * divided by scale, the total of all tap weights, so the blur is a true weighted average.
     */
    protected static final String FILTER_FRAGMENT_SHADER =
            "precision highp float;\n" +
                    " \n" +
                    " varying highp vec2 textureCoordinate;\n" +
                    " uniform sampler2D inputImageTexture;\n" +
                    " uniform sampler2D inputImageTexture2;\n" +
                    " uniform sampler2D inputImageTexture3;\n" +
                    " uniform lowp float blurAlpha;\n" +
                    " uniform highp float widthOffset;\n" +
                    " uniform highp float heightOffset;\n" +
                    " \n" +
                    " void main()\n" +
                    " {\n" +
                    "     lowp vec4 iColor = texture2D(inputImageTexture2, textureCoordinate);\n" +
                    "     lowp vec4 meanColor = texture2D(inputImageTexture3, textureCoordinate);\n" +
                    "     lowp vec4 varColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "     mediump float p = clamp((min(iColor.r, meanColor.r - 0.1) - 0.2) * 4.0, 0.0, 1.0);\n" +
                    "     mediump float meanVar = (varColor.r + varColor.g + varColor.b) / 3.0;\n" +
                    "     mediump float kMin;\n" +
                    "     lowp vec3 resultColor;\n" +
                    "     kMin = (0.11 / (meanVar + 0.1) - meanVar * 0.4) * p * blurAlpha;\n" +
                    "     resultColor = mix(iColor.rgb, meanColor.rgb, kMin);\n" +
                    "     \n" +
                    "     mediump vec2 myOffset1 = vec2(widthOffset, 0);\n" +
                    "     mediump vec2 myOffset2 = vec2(0, heightOffset);\n" +
                    "     mediump vec4 sum = vec4(0.0);\n" +
                    "     \n" +
                    "     mediump float Guass[3];\n" +
                    "     Guass[0] = 0.05448868;\n" +
                    "     Guass[1] = 0.24420134;\n" +
                    "     Guass[2] = 0.40261995;\n" +
                    "     \n" +
                    "     float scale = 8.0 * Guass[0] + 8.0 * Guass[1] + Guass[2];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate) * Guass[2];\n" +

                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, 0))) * Guass[1];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(0, heightOffset))) * Guass[1];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (1.0 * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-1.0, 1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(1.0, -1.0) * vec2(widthOffset, heightOffset))) * Guass[1];\n" +

                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, 0))) * Guass[0];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(0, heightOffset))) * Guass[0];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (-2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (2.0 * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
                    "     \n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(-2.0, 2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +
                    "     sum += texture2D(inputImageTexture2, textureCoordinate + (vec2(2.0, -2.0) * vec2(widthOffset, heightOffset))) * Guass[0];\n" +

                    "     \n" +
                    "     \n" +
                    "     resultColor = resultColor.rgb + iColor.rgb - sum.rgb / scale;\n" +
                    "     \n" +
                    "     gl_FragColor = vec4(resultColor, 1.0);\n" +
                    "}";

    /**
     * Multiplies the mix weight kMin, so 0 leaves the base colour unmixed and larger values pull
     * harder toward the mean image.
     */
    protected float blurAlpha;
    protected int blurAlphaUniform;
    /**
     * Texture ids sampled as inputImageTexture2 (the base image and blur source) and
     * inputImageTexture3 (the mean image), bound to units 1 and 2 at draw time.
     */
    protected int filterSourceTexture2;
    protected int filterSourceTexture3;

    /**
     * Step in texture coordinates between neighbouring blur taps; the outer ring of taps sits at
     * twice these offsets.
     */
    protected float widthOffset;
    protected int widthOffsetUniform;
    protected float heightOffset;
    protected int heightOffsetUniform;
    protected int filterInputTextureUniform2;
    protected int filterInputTextureUniform3;
    private boolean isInit = false;

    public AliBeautyBlendImageFilter() {
        // The vertex stage transforms position by positionMatrix and passes the texture coordinate
        // through unchanged.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 positionMatrix;\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = positionMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                FILTER_FRAGMENT_SHADER);
    }

    @Override
    public void onDraw(int mInputTextureId, FloatBuffer f) {
        // Records the id of the texture being drawn before the base class draws with it.
        this.mInputTextureId = mInputTextureId;
        super.onDraw(mInputTextureId, f);
    }

    @Override
    protected void onDrawArraysAfter() {
        super.onDrawArraysAfter();
        // Unbinds units 1 and 2 once the quad is drawn, so the extra textures do not stay bound
        // for whatever draws next.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer f) {
        // Extra textures are bound before super.onDrawArraysPre, and binding is skipped for an id
        // of -1; each sampler uniform is pointed at its unit number.
        if (filterSourceTexture2 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
            GLES20.glUniform1i(filterInputTextureUniform2, 1);
        }
        if (filterSourceTexture3 != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture3);
            GLES20.glUniform1i(filterInputTextureUniform3, 2);
        }
        super.onDrawArraysPre(f);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit so that mGLProgId refers to the program built from the two
        // shaders; the names must match the uniforms declared in FILTER_FRAGMENT_SHADER.
        blurAlphaUniform = GLES20.glGetUniformLocation(mGLProgId, "blurAlpha");
        widthOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "widthOffset");
        heightOffsetUniform = GLES20.glGetUniformLocation(mGLProgId, "heightOffset");
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        filterInputTextureUniform3 = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture3");
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Pushes values that were stored before the locations were ready, since setTexel only
        // uploads once isLocationInitialized holds.
        setTexel(blurAlpha);
        setTexel(widthOffset,heightOffset);
    }

    /**
     * Stores the strength and uploads it at once if the locations are ready; otherwise it is
     * applied later by onInitialized.
     */
    public void setTexel(float blurAlpha) {
        this.blurAlpha = blurAlpha;
        if (isLocationInitialized()) {
            setFloat(blurAlphaUniform, this.blurAlpha);
        }
    }

    /**
     * id1 feeds inputImageTexture2 and id2 feeds inputImageTexture3; nothing is bound until the
     * next draw.
     */
    public void setinputImageTexture(int id1, int id2) {
        filterSourceTexture2 = id1;
        filterSourceTexture3 = id2;
    }

    /**
     * Only stores the three values without touching uniforms; they reach the shader through a
     * later setTexel call or onInitialized.
     */
    public void updateTexel(float blurAlpha, float widthOffset, float heightOffset) {
        this.blurAlpha = blurAlpha;
        this.widthOffset = widthOffset;
        this.heightOffset = heightOffset;
    }

    /**
     * Stores both offsets and uploads them together when the locations are ready.
     */
    public void setTexel(float widthOffset, float heightOffset) {
        this.widthOffset = widthOffset;
        this.heightOffset = heightOffset;
        if (isLocationInitialized()) {
            setFloat(widthOffsetUniform, this.widthOffset);
            setFloat(heightOffsetUniform, this.heightOffset);
        }
    }
}
