/* Stand-in for the graphics device descriptions (com.taobao.retrovk.opengl.*): read from the current EGL and GL. See README. */
package com.taobao.retrovk.opengl;

import android.opengl.EGL14;
import android.opengl.EGLDisplay;

public class EGLSupport {
    /** The display's vendor, version, client APIs and extensions. */
    public static EGLDescription getDescription(EGLDisplay display) {
        EGLDescription d = new EGLDescription();
        d.vendor = EGL14.eglQueryString(display, EGL14.EGL_VENDOR);
        d.version = EGL14.eglQueryString(display, EGL14.EGL_VERSION);
        d.clientApis = EGL14.eglQueryString(display, EGL14.EGL_CLIENT_APIS);
        d.extensions = EGL14.eglQueryString(display, EGL14.EGL_EXTENSIONS);
        return d;
    }
}
