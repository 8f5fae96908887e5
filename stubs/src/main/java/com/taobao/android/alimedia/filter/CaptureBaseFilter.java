/* Stand-in for the capture filter kit parts the tree does not hold (com.taobao.android.alimedia.*): a plain GL ES 2 offscreen renderer. See README. */
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A filter that draws its input texture through its shaders into a texture of its own (an
 * offscreen framebuffer of the size given by onSizeChange). The vertex shader gets "position",
 * "inputTextureCoordinate" and the matrix "positionMatrix"; the fragment shader gets the input as
 * "inputImageTexture" on unit 0. Subclasses set their uniforms in onDrawArraysPre.
 */
public class CaptureBaseFilter implements ICaptureFilter {
    private static final String TAG = "CaptureBaseFilter";

    protected static final String DEFAULT_VERTEX_SHADER =
            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nuniform mat4 positionMatrix;\n"
                    + "varying vec2 textureCoordinate;\nvoid main()\n{\n    gl_Position = positionMatrix * position;\n"
                    + "    textureCoordinate = inputTextureCoordinate.xy;\n}";

    private static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final String vertexShader;
    private final String fragmentShader;
    private final FloatBuffer textureBuffer;
    protected final float[] positionMatrix = new float[16];
    protected float[] textureMatrix = new float[16];

    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLAttribTextureCoordinate;
    protected int mGLUniformTexture;
    protected int mGLUniformPositionMatrix;
    protected int mInputTextureId = -1;
    protected int[] mFrameBufferId;
    protected int[] mFrameBufferTextureId;
    protected int tmpFrameBufferId;
    protected int mOutputWidth;
    protected int mOutputHeight;
    protected boolean mIsInitialized;

    public CaptureBaseFilter(Context context, String vertexShader, String fragmentShader) {
        this(vertexShader, fragmentShader);
    }

    public CaptureBaseFilter(String vertexShader, String fragmentShader) {
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.textureBuffer = ByteBuffer.allocateDirect(TEXTURE_COORDS.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.textureBuffer.put(TEXTURE_COORDS).position(0);
        Matrix.setIdentityM(positionMatrix, 0);
        Matrix.setIdentityM(textureMatrix, 0);
    }

    @Override
    public final void init() {
        if (!mIsInitialized) {
            onInit();
            mIsInitialized = true;
            onInitialized();
        }
    }

    /** Builds the program; subclasses look up their uniforms after calling this. */
    public void onInit() {
        mGLProgId = loadProgram(vertexShader, fragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLUniformPositionMatrix = GLES20.glGetUniformLocation(mGLProgId, "positionMatrix");
    }

    protected void onInitialized() {
    }

    @Override
    public void setTextureMatrix(float[] matrix) {
        if (matrix != null && matrix.length >= 16) {
            textureMatrix = matrix;
        }
    }

    /** Makes the framebuffer and output texture of the new size. */
    @Override
    public void onSizeChange(int width, int height) {
        mOutputWidth = width;
        mOutputHeight = height;
        deleteFrameBuffer();
        mFrameBufferId = new int[1];
        mFrameBufferTextureId = new int[1];
        GLES20.glGenFramebuffers(1, mFrameBufferId, 0);
        GLES20.glGenTextures(1, mFrameBufferTextureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextureId[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, mFrameBufferTextureId[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        tmpFrameBufferId = mFrameBufferId[0];
    }

    /** Draws the input texture, with the vertices in cubeBuffer, into this filter's texture. */
    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer) {
        if (!mIsInitialized || mFrameBufferId == null) {
            return;
        }
        mInputTextureId = textureId;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBufferId[0]);
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        GLES20.glUseProgram(mGLProgId);
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        if (mGLUniformPositionMatrix >= 0) {
            GLES20.glUniformMatrix4fv(mGLUniformPositionMatrix, 1, false, positionMatrix, 0);
        }
        onDrawArraysPre(textureBuffer);
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(getInputTextureTarget(), textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        onDrawArraysAfter();
        GLES20.glBindTexture(getInputTextureTarget(), 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** The kind of texture the input is. */
    protected int getInputTextureTarget() {
        return GLES20.GL_TEXTURE_2D;
    }

    protected void onDrawArraysPre(FloatBuffer textureBuffer) {
    }

    protected void onDrawArraysAfter() {
    }

    /** This filter's output texture, or -1 before a size is set. */
    @Override
    public int getTextureId() {
        return mFrameBufferTextureId == null ? -1 : mFrameBufferTextureId[0];
    }

    /** Whether the program is built, so that its uniform locations can be set. */
    protected boolean isLocationInitialized() {
        return mIsInitialized && mGLProgId != 0;
    }

    protected void setFloat(int location, float value) {
        if (location >= 0) {
            GLES20.glUseProgram(mGLProgId);
            GLES20.glUniform1f(location, value);
        }
    }

    @Override
    public final void destroy() {
        mIsInitialized = false;
        deleteFrameBuffer();
        if (mGLProgId != 0) {
            GLES20.glDeleteProgram(mGLProgId);
            mGLProgId = 0;
        }
        onDestroy();
    }

    public void onDestroy() {
    }

    private void deleteFrameBuffer() {
        if (mFrameBufferTextureId != null) {
            GLES20.glDeleteTextures(1, mFrameBufferTextureId, 0);
            mFrameBufferTextureId = null;
        }
        if (mFrameBufferId != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBufferId, 0);
            mFrameBufferId = null;
        }
    }

    private static int loadProgram(String vertex, String fragment) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        if (vs == 0 || fs == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
