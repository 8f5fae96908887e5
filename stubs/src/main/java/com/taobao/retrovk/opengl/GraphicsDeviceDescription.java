/* Stand-in for the graphics device descriptions (com.taobao.retrovk.opengl.*): read from the current EGL and GL. See README. */
package com.taobao.retrovk.opengl;

import android.opengl.GLES20;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The GL of the current context: its version strings and the features the recorder needs. */
public class GraphicsDeviceDescription {
    private static final Pattern GLES_VERSION = Pattern.compile("OpenGL ES (\\d+)\\.(\\d+)");

    public String vendor;
    public String renderer;
    public String version;
    public int versionMajor;
    public int versionMinor;

    /** Reads the description from the GL context current on this thread. */
    public void initialize(int surface) {
        vendor = GLES20.glGetString(GLES20.GL_VENDOR);
        renderer = GLES20.glGetString(GLES20.GL_RENDERER);
        version = GLES20.glGetString(GLES20.GL_VERSION);
        if (version != null) {
            Matcher m = GLES_VERSION.matcher(version);
            if (m.find()) {
                versionMajor = Integer.parseInt(m.group(1));
                versionMinor = Integer.parseInt(m.group(2));
            }
        }
    }

    /** Fence syncs are core from OpenGL ES 3.0. */
    public boolean hasFenceSyncES3() {
        return versionMajor >= 3;
    }
}
