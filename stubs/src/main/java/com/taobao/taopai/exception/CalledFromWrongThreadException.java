/* Stand-in for the video SDK's exceptions (com.taobao.taopai.exception): an unchecked thread-guard error. See README. */
package com.taobao.taopai.exception;

/**
 * Thrown when an object that belongs to one thread is used from another.
 */
public class CalledFromWrongThreadException extends RuntimeException {

    public CalledFromWrongThreadException() {
        super("called from " + Thread.currentThread().getName());
    }

    public CalledFromWrongThreadException(Thread owner) {
        super("called from " + Thread.currentThread().getName()
                + ", owner " + (owner == null ? "none" : owner.getName()));
    }
}
