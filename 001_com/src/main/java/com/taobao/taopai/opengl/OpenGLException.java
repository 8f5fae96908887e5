package com.taobao.taopai.opengl;

/**
 * An OpenGL call failed (a shader that does not compile, a program that does not link).
 */
public class OpenGLException extends RuntimeException {

    public OpenGLException(String message) {
        super(message);
    }
}
