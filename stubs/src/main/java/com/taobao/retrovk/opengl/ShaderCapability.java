/* Stand-in for the graphics device descriptions (com.taobao.retrovk.opengl.*): read from the current EGL and GL. See README. */
package com.taobao.retrovk.opengl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks an int that holds a set of shader capability bits. */
@Retention(RetentionPolicy.SOURCE)
public @interface ShaderCapability {
}
