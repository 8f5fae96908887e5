/* Stand-in for the Race media engine parts the tree does not hold (com.taobao.android.librace.*). See README. */
package com.taobao.android.librace.exception;

/** The engine could not start. */
public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }

    public InitializationException(Throwable cause) {
        super(cause);
    }
}
