/*
 * Static helpers for GL objects: compiling and linking shader programs, and creating texture
 * objects, optionally allocating storage or uploading a Bitmap. buildProgram compiles both shaders
 * and links them with optional fixed attribute locations. It deletes the shader objects on success
 * or failure, so only the program is left for the caller to own. Compile and link failures throw
 * OpenGLException carrying the GL info log.
 */
package com.taobao.taopai.opengl;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import androidx.annotation.Nullable;

public class GlUtil
{
    private GlUtil() {}

    public static int buildProgram(
        final String vertexShaderSource,
        final String fragmentShaderSource,
        @Nullable final String[] attribNames,
        @Nullable final int[][] attribLocations
    )
    throws Exception
    {
        int program = 0;
        int vertexShader = 0;
        int fragmentShader = 0;
        try {
            vertexShader = buildShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
            fragmentShader = buildShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
            program = linkProgram(vertexShader, fragmentShader, attribNames, attribLocations);
            return program;
        } finally {
            // Deleting 0 is ignored by GL, which covers a failure before a shader was created. A
            // linked program keeps its attached shaders alive until it is deleted itself.
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
        }
    }

    public static int buildShader(int shaderType, String source)
    throws Exception
    {
        int shader = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        final int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);

        if (GLES20.GL_TRUE != compileStatus[0]) {
            // read the log before the shader object is gone
            final String msg = GLES20.glGetShaderInfoLog(shader);

            GLES20.glDeleteShader(shader);
            throw new OpenGLException(msg);
        }

        return shader;
    }

    public static Texture createTexture2D()
    {
        return createTextureObject(GLES20.GL_TEXTURE_2D);
    }

    public static Texture createTextureOES()
    {
        return createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * Only reserves a texture name; the texture is neither bound nor given storage.
     */
    public static Texture createTextureObject(int target)
    {
        final int[] tempIntegers = new int[1];
        GLES20.glGenTextures(1, tempIntegers, 0);

        final Texture texture = new Texture();
        texture.id = tempIntegers[0];
        texture.target = target;
        return texture;
    }

    private static int linkProgram(int vertexShader, int fragmentShader, @Nullable String[] attribNames, @Nullable int[][] attribLocations)
    throws Exception
    {
        final int program = GLES20.glCreateProgram();

        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);

        // Each non-null name is bound to attribLocations[i][0], so when names are given the
        // location array must be at least as long; null names are skipped.
        if (null != attribNames) {
            for (int i = 0; i < attribNames.length; ++i) {
                final String name = attribNames[i];
                if (null == name) {
                    continue;
                }

                GLES20.glBindAttribLocation(program, attribLocations[i][0], name);
            }
        }

        GLES20.glLinkProgram(program);

        final int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);

        if (GLES20.GL_TRUE != linkStatus[0]) {
            // read the log before the program object is gone
            final String msg = GLES20.glGetProgramInfoLog(program);

            GLES20.glDeleteProgram(program);
            throw new OpenGLException(msg);
        }

        return program;
    }

    /**
     * Clears color to opaque white, plus depth.
     */
    protected void onClear()
    {
        GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
    }

    /**
     * Leaves the new texture bound on the active unit. internalFormat is also passed as the pixel
     * format, and null data allocates uninitialized storage.
     */
    public static Texture createTexture2D(int width, int height, int internalFormat, int type)
    {
        final Texture texture = createTexture2D();

        GLES20.glBindTexture(texture.target, texture.id);

        // TODO: GLES30.glTexStorage2D()
        GLES20.glTexImage2D(texture.target, 0, internalFormat, width, height, 0, internalFormat, type, null);

        return texture;
    }

    /**
     * GLUtils derives the format and size from the bitmap and uploads it to mip level 0 of the
     * texture bound just before.
     */
    public static Texture createTexture2D(final Bitmap bitmap)
    {
        final Texture texture = createTexture2D();

        GLES20.glBindTexture(texture.target, texture.id);

        // TODO: GLES30.glTexStorage2D()
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        return texture;
    }

    /**
     * Indices 0 to 31 become unit enums, so 3 gives GL_TEXTURE0 + 3. Any other value is assumed to
     * already be an enum and is returned unchanged.
     */
    public static int toTextureUnit(int unit)
    {
        return unit >= 0 && unit < 32
                ? unit + GLES20.GL_TEXTURE0
                : unit;
    }
}
