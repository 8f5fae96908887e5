/* Stand-in for the capture filter kit parts the tree does not hold (com.taobao.android.alimedia.*): a plain GL ES 2 offscreen renderer. See README. */
package com.taobao.android.alimedia.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.taobao.android.alimedia.opengl.TextureHelper;

import java.nio.FloatBuffer;

/**
 * A color lookup filter: the 512x512 lookup picture at the given path (8x8 tiles of 64 blue
 * levels) maps each color. Without a picture the image passes unchanged.
 */
public class AMColorTableGroupFilter extends CaptureBaseFilter {
    private static final String FRAGMENT =
            "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\n"
                    + "uniform sampler2D inputImageTexture2;\nuniform float hasLookup;\nvoid main()\n{\n"
                    + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "    if (hasLookup < 0.5) { gl_FragColor = color; return; }\n"
                    + "    float blue = color.b * 63.0;\n"
                    + "    vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n"
                    + "    vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n"
                    + "    vec2 t1 = (q1 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * color.rg);\n"
                    + "    vec2 t2 = (q2 * 0.125) + 0.5 / 512.0 + ((0.125 - 1.0 / 512.0) * color.rg);\n"
                    + "    vec4 c = mix(texture2D(inputImageTexture2, t1), texture2D(inputImageTexture2, t2), fract(blue));\n"
                    + "    gl_FragColor = vec4(c.rgb, color.a);\n}";

    private final Context context;
    private volatile String lookupPath;
    private String loadedPath;
    private int lookupTexture = -1;
    private int lookupUniform;
    private int hasLookupUniform;

    public AMColorTableGroupFilter(Context context) {
        super(DEFAULT_VERTEX_SHADER, FRAGMENT);
        this.context = context;
    }

    /** The lookup picture to use from the next frame on; null turns the lookup off. */
    public void setLookupResPath(String path) {
        this.lookupPath = path;
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupUniform = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture2");
        hasLookupUniform = GLES20.glGetUniformLocation(mGLProgId, "hasLookup");
    }

    @Override
    protected void onDrawArraysPre(FloatBuffer textureBuffer) {
        String path = lookupPath;
        if (path == null ? loadedPath != null : !path.equals(loadedPath)) {
            TextureHelper.deleteGLTexture(lookupTexture);
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            lookupTexture = TextureHelper.loadTexture(bitmap);
            loadedPath = path;
        }
        GLES20.glUniform1f(hasLookupUniform, lookupTexture != -1 ? 1f : 0f);
        if (lookupTexture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(lookupUniform, 1);
        }
    }

    @Override
    protected void onDrawArraysAfter() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    public void onDestroy() {
        TextureHelper.deleteGLTexture(lookupTexture);
        lookupTexture = -1;
        loadedPath = null;
    }
}
