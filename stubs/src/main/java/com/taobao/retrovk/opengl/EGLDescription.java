/* Stand-in for the graphics device descriptions (com.taobao.retrovk.opengl.*): read from the current EGL and GL. See README. */
package com.taobao.retrovk.opengl;

/** What an EGL display says of itself. */
public class EGLDescription {
    public String vendor;
    public String version;
    public String clientApis;
    public String extensions;
}
