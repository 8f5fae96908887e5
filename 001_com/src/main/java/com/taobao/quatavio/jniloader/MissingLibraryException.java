/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.taobao.quatavio.jniloader;

public class MissingLibraryException extends RuntimeException{

    public MissingLibraryException(String message) {
        super(message);
    }

}
