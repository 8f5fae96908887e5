package com.taobao.taopai.opengl;

import android.opengl.EGL14;

/**
 * An EGL call failed; the message holds the EGL error code.
 */
public class EGLException extends RuntimeException {

    public EGLException() {
        this(null);
    }

    public EGLException(String call) {
        super((call == null ? "" : call + ": ") + "EGL error 0x" + Integer.toHexString(EGL14.eglGetError()));
    }
}
